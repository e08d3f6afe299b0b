/*
 * Builds a list of entities from a DataTable by handing row-to-entity conversion to
 * EntityUtil.CreateEntityList with a new HrpUser, then adding the results.
 */
package HRP.Comm.DataBase.Helper;

import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.BLL.HrpUser;
import HRP.Comm.DataBase.DotNet.DataTable;
import HRP.Comm.Util.EntityUtil;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 由DataTable创建的实体列表.
 * 
 * @param <T> 实体类型
 */
public class GenericList<T> extends ArrayList<T> {

    public GenericList(DataTable dt, @SuppressWarnings("rawtypes") Class type, boolean readOnly)
            throws BaseBllException {
        // The cast is unchecked, so elements of the wrong type are not caught here and show up
        // only when they are read as T.
        addAll((Collection<? extends T>) HRP.Comm.Util.EntityUtil.CreateEntityList(new HrpUser(), dt, type,
                readOnly));
    }

    public GenericList(DataTable dt, String entityName) throws ClassNotFoundException, BaseBllException {
        @SuppressWarnings("rawtypes")
        Class type = Class.forName(entityName);
        addAll((Collection<? extends T>) HRP.Comm.Util.EntityUtil.CreateEntityList(new HrpUser(), dt, type, true));
    }

}
