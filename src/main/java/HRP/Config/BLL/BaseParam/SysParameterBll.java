/*
 * Serves the system-parameter screens by reading request values and the current user through the
 * BaseBLL helpers, passing them to one shared SysParameterDal, and shaping the results into
 * tables, maps keyed by business code, menu trees or single values. The two grouping methods fetch
 * the business codes first, then fetch every parameter once and sort them into a list per code in
 * memory. The two tree methods pick one root operation and call a recursive helper that collects
 * children by parent id. Export runs DoExportParam, then GetXMLFile, which uses reflection through
 * CreateAttributeValues to write each entity's updated attributes into an XML file. Several
 * getters look up one parameter by a fixed id and return a default string when no row or no value
 * is found.
 */
package HRP.Config.BLL.BaseParam;

import HRP.Comm.BLL.BaseBLL;
import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.DataBase.Helper.HrpDataTable;
import HRP.Comm.DataBase.Helper.HrpEntitys;
import HRP.Comm.SystemResource;
import HRP.Comm.Util.DotNetToJavaStringHelper;
import HRP.Comm.Util.EntityAttributeTypeValue;
import HRP.Comm.Util.EntityUtil;
import HRP.Comm.DotNet.HBigDecimal;
import HRP.Comm.Util.JsonUtil;
import HRP.Comm.View.BaseTreeNode;
import HRP.Config.DAL.BaseParam.SysParameterDal;
import HRP.Model.Base.Ext.SYS_OPERATION_EXT;
import HRP.Model.Base.Ext.SYS_PARAMETER_EXT;
import HRP.Model.BaseEntity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.calcite.linq4j.Linq4j;
import org.apache.calcite.linq4j.function.Predicate1;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

public class SysParameterBll extends BaseBLL
{
    /**
     * Shared data-access object used by every method except DoGetSysParaValueBySysParaId, which
     * creates its own instance.
     */
    private SysParameterDal _sysParameterDal = new SysParameterDal();

    // 
    // <summary>
    // 获取系统参数设置业务分类，用于构建页面tabs
    // </summary>
    // <returns></returns>
    public final HrpDataTable GetBusinessCode() throws BaseBllException
    {
    	HLogger.info("SysParameterBll  Function GetBusinessCode begin!");
    	HLogger.info("说明:获取系统参数设置业务分类，用于构建页面tabs");
    	HrpDataTable result = _sysParameterDal.GetBusinessCode(getHrpDB());
    	HLogger.info("SysParameterBll  Function GetBusinessCode end!");
        return result;
    }
    // 
    // <summary>
    // 获取各业务分类对应的参数
    // </summary>
    // <returns></returns>
    public final HrpDataTable GetSysParam() throws BaseBllException
    {
    	HLogger.info("SysParameterBll  Function GetSysParam begin!");
        HLogger.info("说明:获取各业务分类对应的参数");
        // BUSINESS_CODE is checked before the query, so the DAL is never called with a null or
        // empty code.
        String businessCode = super.getParameterValue("BUSINESS_CODE");
        if (DotNetToJavaStringHelper.isNullOrEmpty(businessCode))
        {
            throw new BaseBllException("页面输入参数失败，请重试或联系调试人员进行调试！");
        }
        HrpDataTable result = _sysParameterDal.GetSysParam(businessCode, getHrpDB());
        HLogger.info("SysParameterBll  Function GetSysParam end!");
        return result;
    }
    // 
    // <summary>
    // 更新参数
    // </summary>
    // <returns></returns>
    public final Object UpdateParam() throws BaseBllException
    {
    	HLogger.info("SysParameterBll  Function UpdateParam begin!");
        HLogger.info("说明:更新参数");
        String sysParams = super.getParameterValue("obj");
        // The pipe sits in a character class because a bare | is regex alternation. The limit of
        // -1 keeps trailing empty pieces, so "a|b|" gives three pieces, the last one empty.
        String[] objs = sysParams.split("[|]", -1);
        List<BaseEntity> sysParameterExtsList = new ArrayList<BaseEntity>();
        if (objs.length > 0)
        {
            for (String obj : objs)
            {
            	// Each piece is parsed on its own as the JSON of one parameter entity, and list
            	// order follows the order of the pieces in the request.
            	SYS_PARAMETER_EXT sysParameterExt = JsonUtil.jsonStringToObject(obj,SYS_PARAMETER_EXT.class);
                sysParameterExtsList.add(sysParameterExt);
            }
            // All parsed entities go to the database in a single BulkUpdate call with 300 as its
            // second argument, and that call's result is returned unchanged.
            Object result = getHrpDB().BulkUpdate(sysParameterExtsList, 300);
            HLogger.info("SysParameterBll  Function UpdateParam end!");
            return result;
        }
        else
        {
            throw new BaseBllException("页面传入修改数据不成功，请重试或联系调试人员进行调试！");
        }
    }
    // 
    // <summary>
    // 获取初始化radio型参数的数据库取值方式的值
    // </summary>
    // <returns></returns>
    public final Object GetRadioTableValue() throws BaseBllException
    {
    	HLogger.info("SysParameterBll  Function GetRadioTableValue begin!");
        HLogger.info("说明:获取初始化radio型参数的数据库取值方式的值");
        // The "obj" request value is the JSON of one parameter entity, which the DAL uses to look
        // up the values for a radio-type parameter.
        SYS_PARAMETER_EXT sysParameterExt = JsonUtil.jsonStringToObject(super.getParameterValue("obj"),SYS_PARAMETER_EXT.class);
        Object result = _sysParameterDal.GetRadioTableValue(sysParameterExt, getHrpDB());
        HLogger.info("SysParameterBll  Function GetRadioTableValue end!");
        return result;
    }
    // 
    // <summary>
    // 获取所有的系统参数数据
    // </summary>
    // <returns></returns>
    public final LinkedHashMap<String, List<SYS_PARAMETER_EXT>> GetAllSysParam() throws BaseBllException
    {
    	HLogger.info("SysParameterBll  Function GetAllSysParam begin!");
        HLogger.info("说明:获取所有的系统参数数据");
        // String.valueOf turns a null attribute into the text "null", so the DAL gets that text
        // instead of null.
        String subSystem = new StringBuilder(String.valueOf(super.getAttrParameterValue("SUB_SYSTEM"))).toString();
        String loginName = super.getHrpUser().getLoginName();
        String curSys = super.getAttrParameterValue("CUR_SYS");
        LinkedHashMap<String, List<SYS_PARAMETER_EXT>> result = new LinkedHashMap<String, List<SYS_PARAMETER_EXT>>();
        String sysparameter = super.getParameterValue("SYS_PARAMETER");
        //根据业务分类显示子系统参数:begin
        HrpEntitys buinessEntitys = _sysParameterDal.QueryBusinessCodeBySys(super.getHrpDB(), curSys, subSystem, sysparameter, loginName);
        //根据业务分类显示子系统参数:end
        if (buinessEntitys != null && buinessEntitys.getEntityList().size() != 0)
        {
            // All parameters are fetched once and then filtered in memory for each business code,
            // so the work grows with codes times parameters.
            HrpEntitys entitys = _sysParameterDal.GetSysParamBySys(super.getHrpDB(), curSys, subSystem, loginName, sysparameter);
            for (BaseEntity o : buinessEntitys.getEntityList())
            {
            	SYS_PARAMETER_EXT buinessCodeEntity = (SYS_PARAMETER_EXT)o;
                String buinessCodeString = buinessCodeEntity.getBUSINESS_CODE();
                List<SYS_PARAMETER_EXT> tmpList = new ArrayList<SYS_PARAMETER_EXT>();
                for (BaseEntity obj : entitys.getEntityList())
                {
                	SYS_PARAMETER_EXT entity = (SYS_PARAMETER_EXT)obj;
                    // Parameters with no business code are never put in any group.
                    if (!DotNetToJavaStringHelper.isNullOrEmpty(entity.getBUSINESS_CODE()))
                    {
                    	// For one hard-coded login name, each grouped parameter is changed in
                    	// memory to type "A" and displayed. This overrides the stored values only
                    	// in the returned entities.
                    	if(super.getHrpUser().getLoginName().equals("YXTADMIN")){
                    		entity.setPARA_TYPE("A");
                    		entity.setIS_DISPLAY(1L);
                    	}
                        // A parameter whose code matches none of the returned business codes is
                        // dropped. For codes [A, B] and parameters with codes A, C and B, the map
                        // becomes A to [first] and B to [third].
                        if (buinessCodeString.equals(entity.getBUSINESS_CODE()))
                        {
                            tmpList.add(entity);
                        }
                    }
                }
                // LinkedHashMap keeps the business codes in query order. A repeated code replaces
                // its list but keeps its first position.
                result.put(buinessCodeString, tmpList);
            }
            HLogger.info("SysParameterBll  Function GetAllSysParam end!");
            return result;
        }
        return result;
    }
    // 
    // <summary>
    // 按系统排版系统参数
    // </summary>
    // <returns></returns>
    public final LinkedHashMap<String, List<SYS_PARAMETER_EXT>> GetAllSysParamOrderBySys() throws BaseBllException
    {
    	HLogger.info("SysParameterBll  Function GetAllSysParamOrderBySys begin!");
        HLogger.info("说明:按系统排版系统参数");
        // Unlike GetAllSysParam, SUB_SYSTEM here comes from the request parameters rather than the
        // attributes, and no CUR_SYS filter is passed to the DAL.
        String subSystem = new StringBuilder(String.valueOf(super.getParameterValue("SUB_SYSTEM"))).toString();
        String loginName = super.getHrpUser().getLoginName();
        String sysparameter = super.getParameterValue("SYS_PARAMETER");
        LinkedHashMap<String, List<SYS_PARAMETER_EXT>> result = new LinkedHashMap<String, List<SYS_PARAMETER_EXT>>();
        HrpEntitys buinessEntitys = _sysParameterDal.QueryBusinessCode(super.getHrpDB(), subSystem, sysparameter, loginName);
        if (buinessEntitys != null && buinessEntitys.getEntityList().size() != 0)
        {
            HrpEntitys entitys = _sysParameterDal.GetAllSysParam(super.getHrpDB(), subSystem, loginName, sysparameter);
            for (BaseEntity o : buinessEntitys.getEntityList())
            {
            	SYS_PARAMETER_EXT buinessCodeEntity = (SYS_PARAMETER_EXT)o;
                String buinessCodeString = buinessCodeEntity.getBUSINESS_CODE();
                List<SYS_PARAMETER_EXT> tmpList = new ArrayList<SYS_PARAMETER_EXT>();
                for (BaseEntity obj : entitys.getEntityList())
                {
                	SYS_PARAMETER_EXT entity = (SYS_PARAMETER_EXT)obj;
                    if (!DotNetToJavaStringHelper.isNullOrEmpty(entity.getBUSINESS_CODE()))
                    {
                    	if(super.getHrpUser().getLoginName().equals("YXTADMIN")){
                    		entity.setPARA_TYPE("A");
                    		entity.setIS_DISPLAY(1L);
                    	}
                        if (buinessCodeString.equals(entity.getBUSINESS_CODE()))
                        {
                            tmpList.add(entity);
                        }
                    }
                }
                // Same grouping rule as GetAllSysParam: one list per business code, in the order
                // the codes were returned.
                result.put(buinessCodeString, tmpList);
            }
            HLogger.info("SysParameterBll  Function GetAllSysParamOrderBySys end!");
            return result;
        }
        return result;
    }
    // 
    // <summary>
    // 根据系统参数表中SUB_SYSTEM所属子系统查找系统操作菜单
    // </summary>
    // <returns></returns>
    public final List<BaseTreeNode> GetSysOpWithSubSystem() throws BaseBllException
    {
    	HLogger.info("SysParameterBll  Function GetSysOpWithSubSystem begin!");
        HLogger.info("说明:根据系统参数表中SUB_SYSTEM所属子系统查找系统操作菜单");
        String sysParameter = super.getAttrParameterValue("SYS_PARAMETER");
        // The login name is upper-cased before the query, unlike in the grouping methods.
        String loginName = super.getHrpUser().getLoginName().toUpperCase();
        List<BaseTreeNode> result = new ArrayList<BaseTreeNode>();
        List<BaseEntity> list = _sysParameterDal.GetSysOpWithSubSystem(super.getHrpDB(), loginName, sysParameter);
        if (list.isEmpty())
        {
            return result;
        }
        BaseTreeNode root = new BaseTreeNode();
        // The root is the operation whose parent id is -100. If several rows match, the first in
        // list order becomes the root and the rest are ignored.
        List<BaseEntity> rootZero = Linq4j.asEnumerable(list).where(new Predicate1<BaseEntity>(){
			public boolean apply(BaseEntity entity) {
				if (((SYS_OPERATION_EXT)entity).getP_OPERATION_ID() == -100)
                {
                    return true;
                }
				return false;
			}
        }).toList();
        if (rootZero.size() == 0)
        {
            return result;
        }
        SYS_OPERATION_EXT sysOpRoot = ((SYS_OPERATION_EXT)(rootZero.get(0)));
        root.setid(new StringBuilder(String.valueOf(sysOpRoot.getOPERATION_ID())).toString());
        root.settext(sysOpRoot.getOPERATION_NAME());
        // The root id goes through its string form into a BigDecimal, and its whole subtree is
        // built recursively from the same flat list.
        root.setchildren(SearchToTree(list,HBigDecimal.Parse(root.getid())).toArray(new BaseTreeNode[0]));
        // The root is always marked open, while inner nodes below it are closed when they have
        // children and open when they do not.
        root.setstate("open");
        // Attributes hold the sub-system and the name joined by a hyphen. For example, sub-system
        // 3 and name Menu give "3-Menu".
        root.setattributes(new StringBuilder(String.valueOf(sysOpRoot.getSUB_SYSTEM())).append("-").append(sysOpRoot.getOPERATION_NAME()).toString());
        result.add(root);
        HLogger.info("SysParameterBll  Function GetSysOpWithSubSystem end!");
        return result;
    }

    // 
    // <summary>
    // 树形展开递归
    // </summary>
    // <param name="list"></param>
    // <param name="parentId"></param>
    // <returns></returns>
    private List<BaseTreeNode> SearchToTree(List<BaseEntity> list, final BigDecimal parentId) throws BaseBllException
    {
    	// Finds every entry whose parent id equals parentId, then recurses on each one's
    	// OPERATION_ID. With rows 10 (parent -100), 11 (parent 10) and 12 (parent 11), a call for
    	// 10 yields node 11 (closed), which holds node 12 (open). The recursion stops only at
    	// entries without children, so parent links are expected to contain no cycle.
    	HLogger.info("SysParameterBll  Function SearchToTree begin!");
        List<BaseTreeNode> result = new ArrayList<BaseTreeNode>();
        List<BaseEntity> entities = Linq4j.asEnumerable(list).where(new Predicate1<BaseEntity>(){
			public boolean apply(BaseEntity entity) {
				// parentId is turned to text and parsed as a long, so it must hold a whole number.
				// For example, 10 gives "10" and then 10L, while text with a fraction would throw
				// NumberFormatException.
				if (Long.parseLong(new StringBuilder().append(parentId).toString()) == ((SYS_OPERATION_EXT)entity).getP_OPERATION_ID())
                {
                    return true;
                }
				return false;
			}
        }).toList();
        BaseTreeNode chldNode = null;

        if (entities != null && entities.size() != 0)
        {
            for (BaseEntity obj : entities)
            {
            	SYS_OPERATION_EXT nEntity = (SYS_OPERATION_EXT)obj;
                chldNode = new BaseTreeNode();
                chldNode.setid(new StringBuilder(String.valueOf(nEntity.getOPERATION_ID())).toString());
                chldNode.settext(nEntity.getOPERATION_NAME());
                chldNode.setattributes(new StringBuilder(String.valueOf(nEntity.getSUB_SYSTEM())).append("-").append(nEntity.getOPERATION_NAME()).toString());
                // Recursion builds the grandchildren before this node is added, so result lists
                // are complete subtrees in the order the filter returned them.
                List<BaseTreeNode> childrens = SearchToTree(list,HBigDecimal.Parse(nEntity.getOPERATION_ID()));

                if (childrens != null && childrens.isEmpty() == false)
                {
                    chldNode.setchildren(childrens.toArray(new BaseTreeNode[0]));
                    chldNode.setstate("closed");
                }
                else
                {
                    chldNode.setstate("open");
                }
                result.add(chldNode);
            }
        }
        HLogger.info("SysParameterBll  Function SearchToTree end!");
        return result;
    }
    // 
    // <summary>
    // 获取报表服务器路径
    // </summary>
    // <returns></returns>
    public final Object GetReportUrl() throws BaseBllException
    {
        HLogger.info("SysParameterBll  Function GetReportUrl begin!");
        HLogger.info("说明:获取报表服务器路径");
        Object res = _sysParameterDal.GetReportUrl(getHrpDB());
        HLogger.info("SysParameterBll  Function GetReportUrl end!");
        // A null value from the DAL becomes an empty string, and anything else becomes its string
        // form through concatenation.
        return res == null ? "" : res+"";
    }
    // 
    // <summary>
    // 返回当前登录用户的用户名
    // </summary>
    // <returns></returns>
    public final Object GetCurrentUserId() throws BaseBllException
    {
        HLogger.info("SysParameterBll  Function GetCurrentUserId begin!");
        HLogger.info("说明:返回当前登录用户的用户名");
        Object result = super.getHrpUser().getLoginName().toUpperCase();
        HLogger.info("SysParameterBll  Function GetCurrentUserId end!");
        return result;
    }
    // 
    // <summary>
    // 获取SYS_PARA_ID:7017的PARA_VALUE值（此方法可为公共方法，在CommUtilHandler.ashx中调用）
    // </summary>
    // <returns></returns>
    public final Object GetSysParaValue() throws BaseBllException
    {
        HLogger.info("SysParameterBll  Function GetSysParaValue begin!");
        HLogger.info("说明:获取SYS_PARA_ID:7017的PARA_VALUE值（此方法可为公共方法，在CommUtilHandler.ashx中调用）");
        // Looks up the parameter with fixed id 7017. An empty result or an empty value both yield
        // "0".
        HrpEntitys hrpEntitys = _sysParameterDal.querySystemParam(HBigDecimal.Parse("7017"), super.getHrpDB());
        if (hrpEntitys.size() == 0)
        {
            return "0";
        }
        SYS_PARAMETER_EXT sys_parameter_ext = (SYS_PARAMETER_EXT)hrpEntitys.getEntityList().get(0);
        Object result = DotNetToJavaStringHelper.isNullOrEmpty(sys_parameter_ext.getPARA_VALUE()) ? "0" : sys_parameter_ext.getPARA_VALUE();
        HLogger.info("SysParameterBll  Function GetSysParaValue end!");
        return result;
    }
    // 
    // <summary>
    // 获取SYS_PARA_ID:521的PARA_VALUE值（此方法可为公共方法，在CommUtilHandler.ashx中调用）
    // </summary>
    // <returns></returns>
    public final Object GetPickUpValue() throws BaseBllException
    {
        HLogger.info("SysParameterBll  Function GetPickUpValue begin!");
        HLogger.info("说明:获取SYS_PARA_ID:521的PARA_VALUE值（此方法可为公共方法，在CommUtilHandler.ashx中调用）");
        // Same lookup pattern for fixed id 521, with "0" as the default.
        HrpEntitys hrpEntitys = _sysParameterDal.querySystemParam(HBigDecimal.Parse("521"), super.getHrpDB());
        if (hrpEntitys.size() == 0)
        {
            return "0";
        }
        SYS_PARAMETER_EXT sys_parameter_ext = (SYS_PARAMETER_EXT)hrpEntitys.getEntityList().get(0);
        Object result = DotNetToJavaStringHelper.isNullOrEmpty(sys_parameter_ext.getPARA_VALUE()) ? "0" : sys_parameter_ext.getPARA_VALUE();
        HLogger.info("SysParameterBll  Function GetPickUpValue end!");
        return result;
    }
    // 
    // <summary>
    // 根据系统参数ID查询系统参数配置方法（个人收藏夹）
    // </summary>
    // <returns></returns>
    public final Object GetSysParaValueBySysParaId() throws BaseBllException
    {
        HLogger.info("SysParameterBll  Function GetSysParaValueBySysParaId begin!");
        HLogger.info("说明:根据系统参数ID查询系统参数配置方法个人收藏夹");
        // Looks up fixed id 505. Only an empty result yields "0". A found row's PARA_VALUE is
        // returned as-is, even when null or empty.
        HrpEntitys hrpEntitys = _sysParameterDal.querySystemParam(HBigDecimal.Parse("505"), super.getHrpDB());
        if (hrpEntitys.size() == 0)
        {
            return "0";
        }
        SYS_PARAMETER_EXT sys_parameter_ext = (SYS_PARAMETER_EXT)hrpEntitys.getEntityList().get(0);
        Object result = sys_parameter_ext.getPARA_VALUE();
        HLogger.info("SysParameterBll  Function GetSysParaValueBySysParaId end!");
        return result;
    }
    // 
    // <summary>
    // 导出系统参数
    // </summary>
    // <returns></returns>
    public final Object DoExportParam() throws BaseBllException
    {
        HLogger.info("SysParameterBll  Function DoExportParam begin!");
        HLogger.info("说明:导出系统参数");
        // curSysId must be numeric text for HBigDecimal.Parse. curBusiness_Code passes through
        // String.valueOf, so a missing value reaches the DAL as "null".
        BigDecimal operation_Id = HBigDecimal.Parse(super.getParameterValue("curSysId"));
        String systemTpye = super.getParameterValue("systemType");
        String sub_sytem = super.getAttrParameterValue("SUB_SYSTEM");
        HrpEntitys entity_list = _sysParameterDal.GetSysparameterList(sub_sytem, systemTpye, operation_Id, super.getHrpUser().getLoginName(), new StringBuilder(String.valueOf(super.getParameterValue("curBusiness_Code"))).toString(), super.getHrpDB());
         
        String fileName = new StringBuilder(String.valueOf(super.getAttrParameterValue("fileName"))).toString();
        List<BaseEntity> ba = entity_list.getEntityList();
         // Writes the queried entities to the path named by the fileName attribute. The method
         // returns the entity list, not the path, and an empty result makes GetXMLFile throw.
         GetXMLFile(ba,fileName);


        HLogger.info("SysParameterBll  Function DoExportParam end!");
        return entity_list;
    }
    // 
    // <summary>
    // 导入参数
    // </summary>
    // <returns></returns>
    public final Object DoImportParam() throws BaseBllException
    {
        HLogger.info("SysParameterBll  Function DoImportParam begin!");
        HLogger.info("说明:导入参数");
        String filePath = new StringBuilder(String.valueOf(super.getAttrParameterValue("filepath"))).toString();
        String sub_system = new StringBuilder(String.valueOf(super.getAttrParameterValue("sub_system"))).toString();

        try
        {
            // The DAL reads the file and inserts or updates parameters for the given sub-system. A
            // false result is treated as bad file or sub-system data.
            boolean flag = _sysParameterDal.InsertOrUpdateParam(filePath, sub_system, super.getHrpDB());
            if (!flag){
                throw new BaseBllException( "导入文件信息有误，或者所属系统信息有误!");
            }

            HLogger.info("SysParameterBll  Function DoImportParam end!");
            return flag;
        }
        catch (RuntimeException e)
        {
            // Runtime failures are logged and rethrown as BaseBllException carrying only the
            // message text.
            HLogger.info(e);
            throw new BaseBllException(e.getMessage());
        }
    }
    // 
    // <summary>
    // 根据参数ID获取参数值
    // </summary>
    // <returns></returns>
    public final Object getParaValueBySysParaId() throws BaseBllException
    {
        HLogger.info("SysParameterBll  Function getParaValueBySysParaId begin!");
        String sysParaId = super.getParameterValue("SYS_PARA_ID");
        // SYS_PARA_ID comes from the request, and an unknown id returns null, not the "0" default
        // used by the fixed-id getters.
        HrpEntitys hrpEntitys = _sysParameterDal.querySystemParam(HBigDecimal.Parse(sysParaId), super.getHrpDB());
        if (hrpEntitys.size() == 0)
        {
            return null;
        }
        SYS_PARAMETER_EXT sys_parameter_ext = (SYS_PARAMETER_EXT)hrpEntitys.getEntityList().get(0);
        Object result = sys_parameter_ext.getPARA_VALUE();
        HLogger.info("SysParameterBll  Function getParaValueBySysParaId end!");
        return result;
    }

    // 
    // <summary>
    // 获取系统参数值
    // </summary>
    // <returns></returns>
    public final Object DoGetSysParaValueBySysParaId() throws BaseBllException
    {
        HLogger.info("SysParameterBll Function DoGetSysParaValueBySysParaId Begin!");

        // A fresh DAL instance is used here, and the id is passed as raw text without numeric
        // parsing.
        SysParameterDal sysParameterDal = new SysParameterDal();
        String sysParaId= super.getParameterValue("SYS_PARA_ID");

        Object retObject = sysParameterDal.DoGetSysParaValueBySysParaId(getHrpDB(),sysParaId);

        HLogger.info("SysParameterBll Function DoGetSysParaValueBySysParaId End!");
        return retObject;
    }
    /** 参数513为1时获取子系统的操作菜单树*/
    public List<BaseTreeNode> DoGetTreeData() throws BaseBllException {
        HLogger.info("SysParameterBll Function DoGetTreeData start!");
        // This overload returns the parameter value itself. "1".equals is false for null, so a
        // missing parameter gives an empty tree.
        String para_value = _sysParameterDal.querySystemParam("513",getHrpDB());
        List<BaseTreeNode> datatree = new ArrayList<BaseTreeNode>();
        if("1".equals(para_value)){
            String sub_system = super.getAttrParameterValue("Sub_System");
            // Sub_System must be numeric text or parseLong throws. The root is the operation whose
            // own id equals that code, not one with a sentinel parent.
            final long system_code = Long.parseLong(sub_system);

            List<BaseEntity> operations = null;
            operations = _sysParameterDal.DoGetTreeData(super.getHrpUser().getLoginName(),sub_system,getHrpDB());
            BaseTreeNode root = new BaseTreeNode();
            // Copying into a SYS_OPERATION_EXT array throws ArrayStoreException if any returned
            // entity is of another type.
            List<SYS_OPERATION_EXT> entites = Linq4j.asEnumerable(Arrays.asList(operations.toArray(new SYS_OPERATION_EXT[0]))).where(new Predicate1<SYS_OPERATION_EXT>(){
                @Override
                public boolean apply(SYS_OPERATION_EXT entity) {
                    if (entity.getOPERATION_ID() == system_code)
                    {
                        return true;
                    }
                    return false;
                }
            }).toList();
            if(entites.size() != 0){
                SYS_OPERATION_EXT rootOperation = entites.get(0);
                root.setid(rootOperation.getOPERATION_ID()+"");
                root.settext(rootOperation.getOPERATION_NAME());
                // Children are built by DoToTree. The root gets DESIGN_DOC_URL as attributes and
                // no state is set on it.
                root.setchildren(DoToTree(operations,HBigDecimal.Parse(root.getid())).toArray(new BaseTreeNode[0]));
                root.setattributes(rootOperation.getDESIGN_DOC_URL());
                datatree.add(root);
            }
        }
        HLogger.info("SysParameterBll Function DoGetTreeData end!");
        return datatree;
    }
    private List<BaseTreeNode> DoToTree(List<BaseEntity> list, final BigDecimal parentId) throws BaseBllException {
        // Same recursion and open/closed rule as SearchToTree, except node attributes carry
        // DESIGN_DOC_URL instead of the sub-system and name text.
        HLogger.info("SysParameterBll Function SearchToTree begin!");
        List<BaseTreeNode> result = new ArrayList<BaseTreeNode>();
        List<BaseEntity> entities = Linq4j.asEnumerable(list).where(new Predicate1<BaseEntity>(){
            @Override
            public boolean apply(BaseEntity entity) {
                if (Long.parseLong(parentId+"") == ((SYS_OPERATION_EXT)entity).getP_OPERATION_ID())
                {
                    return true;
                }
                return false;
            }
        }).toList();
        BaseTreeNode chldNode = null;
        if (entities != null && entities.size() != 0)
        {
            for (BaseEntity obj : entities)
            {
                SYS_OPERATION_EXT nEntity = (SYS_OPERATION_EXT)obj;
                chldNode = new BaseTreeNode();
                chldNode.setid(new StringBuilder(String.valueOf(nEntity.getOPERATION_ID())).toString());
                chldNode.settext(nEntity.getOPERATION_NAME());
                chldNode.setattributes(nEntity.getDESIGN_DOC_URL());

                List<BaseTreeNode> childrens = DoToTree(list,HBigDecimal.Parse(nEntity.getOPERATION_ID()));
                if(childrens!=null&&childrens.isEmpty()==false){
                    chldNode.setchildren(childrens.toArray(new BaseTreeNode[0]));
                    chldNode.setstate("closed");
                }else{
                    chldNode.setstate("open");
                }
                result.add(chldNode);
            }
        }
        HLogger.info("SysParameterBll Function SearchToTree end!");
        return result;
    }




    // <summary>
    // 转换为XML文件
    // </summary>
    // <param name="list">实体数据集合</param>
    // <param name="filePath">生成路径</param>
    // <returns>文件路径</returns>
    public final String GetXMLFile(List<BaseEntity> list, String filePath) throws BaseBllException {
        HLogger.info("XMLUtil function GetXMLFile start");
        HLogger.info("将实体转换成XML文件");

        // A null or empty list is rejected, since the table name is taken from the first entity.
        if (list == null || list.size() < 1){
            throw new BaseBllException("传入表实体为空，请检查查询条件");
        }

        // Every entity is written under the first entity's table name. A list from table T gives
        // root element TS holding one T element per entity.
        String tableName = list.get(0).GetTableName();
        Document document = DocumentHelper.createDocument();
        Element root = document.addElement(tableName + "S");
        // The root records the running system version so the file states which version produced
        // it.
        root.addAttribute("VERSION", SystemResource.getCurrentVersion());
        for (BaseEntity b : list)
        {
            Element branches = root.addElement(tableName);
            List<String> updateAttributes = null;
            //获取实体更新的键名
            updateAttributes = b.getUpdateAttributes();
            Map<String,EntityAttributeTypeValue> attributeValues = null;
            //获取实体属性类型及属性值
            attributeValues = CreateAttributeValues(b, updateAttributes);
            // The map is a HashMap, so child elements need not follow the order of
            // getUpdateAttributes.
            for (Map.Entry<String,EntityAttributeTypeValue> entityAttributeTypeValue : attributeValues.entrySet()){
                Element e = branches.addElement(entityAttributeTypeValue.getKey());
                // TYPE holds the getter's return type as text. Concatenation turns a null value
                // into the text "null" in the element.
                e.addAttribute("TYPE",entityAttributeTypeValue.getValue().getAttributeType()+"");
                e.addText(entityAttributeTypeValue.getValue().getValue()+"");
            }
        }
        XMLWriter xmlWriter = null;
        try {
            // dom4j's OutputFormat(indent, newlines) is given an empty indent with newlines on, so
            // each element starts a line with no indentation.
            OutputFormat format = new OutputFormat("",true);
            format.setEncoding("UTF-8");
            // FileOutputStream creates the file or truncates an existing one at that path.
            xmlWriter = new XMLWriter(new FileOutputStream(filePath), format);
            xmlWriter.write(document);

        } catch (Exception e) {
            HLogger.info(e);
            throw new BaseBllException(e);
        } finally {
            // Closing the writer also closes the file stream. A failure here is thrown from
            // finally and replaces any exception already in flight.
            try {
                if (xmlWriter != null) {
                    xmlWriter.close();
                }
            } catch (IOException e) {
                throw new BaseBllException(e);
            }
        }
        HLogger.info("XMLUtil function GetXMLFile end");
        return filePath;
    }


    /// <summary>
    /// 创建实体的所有属性的类型及值
    /// </summary>
    /// <param name="entity"></param>
    /// <param name="updateAttributes"></param>
    /// <returns></returns>
    private static Map<String, EntityAttributeTypeValue> CreateAttributeValues(BaseEntity entity, List<String> updateAttributes) throws BaseBllException {
        // Getters are looked up by attribute name. If a name has no getter, the map gives null,
        // invoke throws NullPointerException, and the catch wraps it as BaseBllException.
        Class type = entity.getClass();
        Map<String, EntityAttributeTypeValue> attributeValues = new HashMap<String, EntityAttributeTypeValue>();
        Method methodInfo = null;
        Object value = null;
        EntityAttributeTypeValue attributeTypeValue = null;
        HashMap<String,Method> methods = EntityUtil.getGetMethods(type);
        for (String updateAttribute : updateAttributes)
        {
            try {
                methodInfo = methods.get(updateAttribute.toString());
                value = methodInfo.invoke(entity);
            } catch (Exception e) {
                throw new BaseBllException(e);
            }
            // The recorded type is the getter's declared return type, not the runtime class of the
            // value, so a null value still gets a type.
            attributeTypeValue = new EntityAttributeTypeValue(methodInfo.getReturnType(), value);
            attributeValues.put(updateAttribute, attributeTypeValue);
        }
        return attributeValues;
    }
    
    /**
     * 函数名称 : getConnectHisPara.<br>
     * 功能描述 : 获取SYS_PARA_ID:543的PARA_VALUE值（此方法可为公共方法，在CommUtilHandler.ashx中调用）
     * @return
     * @throws BaseBllException
     */
    public final Object getConnectHisPara() throws BaseBllException{
    	HLogger.info("SysParameterBll  Function getConnectHisPara begin!");
    	// Looks up fixed id 543. An empty result yields "0", but a row with an empty value yields
    	// "1", so the two defaults differ.
    	HrpEntitys hrpEntitys = _sysParameterDal.querySystemParam(HBigDecimal.Parse("543"), super.getHrpDB());
        if (hrpEntitys.size() == 0)
        {
            return "0";
        }
        SYS_PARAMETER_EXT sys_parameter_ext = (SYS_PARAMETER_EXT)hrpEntitys.getEntityList().get(0);
        Object result = DotNetToJavaStringHelper.isNullOrEmpty(sys_parameter_ext.getPARA_VALUE()) ? "1" : sys_parameter_ext.getPARA_VALUE();
        HLogger.info("SysParameterBll  Function getConnectHisPara end!");
        return result;    	
    }

	public final String GetSourcePara() throws BaseBllException {
		// Delegates straight to the DAL with no logging or defaulting.
		return _sysParameterDal.GetSourcePara(super.getHrpDB());
	}
}
