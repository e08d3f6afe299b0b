/*
 * Business-layer service for page-element UI settings. Each public method reads request values
 * from the inherited parameter accessors and passes them to SystemUISetingDal or the shared HrpDB
 * handle. It returns a row count or a query result. Settings are rows keyed by PAGE_CONFIG_ID and
 * grouped by PAGE_ELEMENT_NO, with CURRENT_USE_FLAG 1 on the row in use and 0 on the rows the
 * delete path treats as history. Add and delete each call a DAL method first, then write through
 * HrpDB, and report the element number and image URL back through the NO and IMG attribute
 * parameters.
 */
package HRP.RightsSystem.BLL.SystemUISeting;

import HRP.Comm.BLL.BaseBLL;
import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.DataBase.Helper.HrpEntitys;
import HRP.Comm.Util.DotNetToJavaStringHelper;
import HRP.Comm.Util.JsonUtil;
import HRP.Model.Base.Ext.SYS_PAGE_CONFIG_EXT;
import HRP.RightsSystem.DAL.SystemUISeting.SystemUISetingDal;

public class SystemUISetingBll extends BaseBLL {
    /**
     * One DAL instance per service object; the database handle from getHrpDB() is passed into each
     * of its calls rather than stored here.
     */
    private SystemUISetingDal _systemUiSetingDal = new SystemUISetingDal();

    public final HrpEntitys DoQuery() throws BaseBllException {
        HLogger.info("SystemUISetingBll  Function DoQuery begin!");
        HLogger.info("说明:查询SysPageConfig");

        SYS_PAGE_CONFIG_EXT entity = null;
        String obj = super.getParameterValue("obj");
        // Without an obj filter the query runs with a blank entity whose CURRENT_USE_FLAG is 0;
        // otherwise the JSON in obj is bound onto SYS_PAGE_CONFIG_EXT and passed as is, so its
        // flag is whatever the caller sent.
        if (DotNetToJavaStringHelper.isNullOrEmpty(obj)) {
            entity = new SYS_PAGE_CONFIG_EXT();
            entity.setCURRENT_USE_FLAG(0L);
        } else {
            entity = JsonUtil.jsonStringToObject(obj, SYS_PAGE_CONFIG_EXT.class);
        }

        HrpEntitys result = _systemUiSetingDal.DoQuery(entity, super.getHrpDB());

        HLogger.info("SystemUISetingBll  Function DoQuery end!");
        return result;
    }

    /// <summary>
    /// 界面设置
    /// </summary>

    public final Object DoAdd() throws BaseBllException {
        HLogger.info("SystemUISetingBll  Function DoAdd begin!");
        HLogger.info("说明:新增界面设置");
        int result = 0;

        String subSystem = super.getAttrParameterValue("SUB_SYSTEM");
        String pageElementType = super.getAttrParameterValue("PAGE_ELEMENT_TYPE");
        String pageElementNo = super.getAttrParameterValue("PAGE_ELEMENT_NO");
        String comments = super.getAttrParameterValue("COMMENTS");

        //标识为非使用的
        result = _systemUiSetingDal.SetUI(pageElementNo, subSystem, super.getHrpDB());
        // SetUI runs first with the element number and subsystem, before the new row exists; a
        // negative count from it aborts the add with BaseBllException, so nothing is saved.
        if (result < 0) {
            throw new BaseBllException("新增界面设置失败");
        }
        SYS_PAGE_CONFIG_EXT entity = new SYS_PAGE_CONFIG_EXT();
        // The key comes from GetNewID and the creator fields from the logged-in user; the
        // timestamp uses the database server's date rather than the local clock.
        entity.setPAGE_CONFIG_ID(super.getHrpDB().GetNewID());
        entity.setSUB_SYSTEM(subSystem);
        entity.setPAGE_ELEMENT_TYPE(pageElementType);
        entity.setPAGE_ELEMENT_NO(pageElementNo);
        entity.setCURRENT_USE_FLAG(1L);
        entity.setCOMMENTS(comments);
        entity.setCREATOR(super.getHrpUser().getLoginName());
        entity.setCREATOR_NAME(super.getHrpUser().getUserName());
        entity.setCREATE_TIME(super.getHrpDB().ServerDate());
        // Concatenating with "" turns a missing imgName into the text "null" instead of a null
        // URL.
        entity.setENABLE_RESOURCE_URL(super.getAttrParameterValue("imgName") + "");


        // The returned count is the SetUI count plus the Save count; for example, SetUI touching 2
        // rows and one saved row gives 3.
        result += super.getHrpDB().Save(entity);
        // NO and IMG hand the new element number and image URL back to the caller through the
        // attribute map.
        super.getAttrParams().put("NO", entity.getPAGE_ELEMENT_NO());
        super.getAttrParams().put("IMG", entity.getENABLE_RESOURCE_URL());

        HLogger.info("SystemUISetingBll  Function DoAdd end!");
        return result;
    }


    public final Object DoDelete() throws BaseBllException {
        HLogger.info("SystemUISetingBll  Function DoDelete begin!");
        HLogger.info("删除现在的设置还是历史的设置");
        int result = 0;
        String userFlag = super.getParameterValue("CURRENT_USE_FLAG");
        String configId = super.getParameterValue("PAGE_CONFIG_ID");
        String no = super.getParameterValue("PAGE_ELEMENT_NO");

        // NO and IMG start empty, so a history delete reports no current image; only the
        // current-setting branch fills them.
        super.getAttrParams().put("NO", "");
        super.getAttrParams().put("IMG", "");
        // CURRENT_USE_FLAG must be present because the comparison runs on it directly; any value
        // other than "0" takes the current-setting branch.
        if (userFlag.equals("0")) {
            HLogger.info("进入分支,删除历史");
            result += _systemUiSetingDal.DoDelete(configId, super.getHrpDB());
        } else {
            HLogger.info("进入分支,删除当前设置");
            result += _systemUiSetingDal.DoDelete(configId, super.getHrpDB());
            HLogger.info("进入分支,回滚历史");
            // After the row in use is removed, RunBackHistory is called on the element number, and
            // the image URL is then re-read by number so IMG reflects the state after that call;
            // the result sums both counts.
            result += _systemUiSetingDal.RunBackHistory(no, super.getHrpDB());
            super.getAttrParams().put("NO", no);
            super.getAttrParams().put("IMG", _systemUiSetingDal.DoQueryUrlByNo(no, getHrpDB()));
        }
        HLogger.info("SystemUISetingBll  Function DoDelete end!");
        return result;
    }


    /// <summary>
    /// 重启用
    /// </summary>

    public final Object DoChangeUse() throws BaseBllException {
        HLogger.info("SystemUISetingBll  Function DoChangeUse begin!");
        HLogger.info("说明:重新启用历史数据");
        int result = 0;
        String obj = super.getParameterValue("obj");
        // obj is required here; unlike DoQuery there is no fallback for empty input.
        SYS_PAGE_CONFIG_EXT entity = JsonUtil.jsonStringToObject(obj, SYS_PAGE_CONFIG_EXT.class);
        //标识为非使用的
        result = _systemUiSetingDal.DoChangeUse(entity.getPAGE_ELEMENT_NO(), super.getHrpDB());

        //修改为当前使用的
        SYS_PAGE_CONFIG_EXT history = new SYS_PAGE_CONFIG_EXT();
        // After DAL DoChangeUse has been called with the element number, a fresh entity carrying
        // only the chosen PAGE_CONFIG_ID and flag 1 is passed to Update; the parsed entity's other
        // fields are not copied onto it.
        history.setPAGE_CONFIG_ID(entity.getPAGE_CONFIG_ID());
        history.setCURRENT_USE_FLAG(1L);
        result += super.getHrpDB().Update(history);

        // The whole parsed entity is handed back through the entity attribute.
        super.getAttrParams().put("entity", entity);
        HLogger.info("SystemUISetingBll  Function DoChangeUse end!");
        return result;
    }

    public final Object DoQueryUrlByNo() throws BaseBllException {
        HLogger.info("SystemUISetingBll  Function DoQueryUrlByNo begin!");
        HLogger.info("说明:根据NO获取图片url");
        Object result = null;
        // Appending "" makes a missing no the string "null" before the lookup.
        String no = super.getAttrParameterValue("no") + "";
        result = _systemUiSetingDal.DoQueryUrlByNo(no, super.getHrpDB());
        HLogger.info("SystemUISetingBll  Function DoQueryUrlByNo end!");
        return result;
    }

    public final Object DoQueryValueByNo() throws BaseBllException {
        HLogger.info("SystemUISetingBll  Function DoQueryValueByNo begin!");
        HLogger.info("说明:根据NO获取个性化内容");
        Object result = null;
        String no = super.getAttrParameterValue("no") + "";
        result = _systemUiSetingDal.DoQueryValueByNo(no, super.getHrpDB());
        HLogger.info("SystemUISetingBll  Function DoQueryValueByNo end!");
        return result;
    }

    public final String GetPageElementImageUrl() throws BaseBllException {
        HLogger.info("SystemUISetingBll  Function GetPageElementImageUrl begin!");
        HLogger.info("说明:根据系统和页面元素号获取其当前使用的图片地址");
        String result = "";
        // The subsystem comes from the curSub_system attribute and the element number from
        // page_element_no; both reach the DAL lookup as strings, with a missing value becoming
        // "null".
        String sub_system = super.getAttrParameterValue("curSub_system") + "";
        String page_element_no = super.getAttrParameterValue("page_element_no") + "";
        result = _systemUiSetingDal.GetPageElementImageUrl(sub_system, page_element_no, super.getHrpDB());
        HLogger.info("SystemUISetingBll  Function GetPageElementImageUrl end!");
        return result;
    }


}
