/*
 * Holds the per-request state that a business-logic class works with: the current user, the
 * request parameters, the grid paging parameters, several database helpers, a keyed map of extra
 * databases, free-form attribute parameters and the HTTP context. Subclasses read this state
 * through the final getters, so whoever builds the instance must call the setters before any
 * business method runs. The logger is made at construction and made again by initHLogger, which
 * also stores the user so that log lines carry the login name. The attribute map is created on
 * first use, and the default extra database is picked and cached on first request.
 */
package HRP.Comm.BLL;

import HRP.Comm.DataBase.Helper.IDataBase;
import HRP.Comm.DotNet.HttpContext;
import HRP.Comm.Util.CommonUtil;
import HRP.Comm.Util.HLoggerProxy;
import HRP.Comm.View.GridRequestParameters;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 *业务逻辑基类 业务数据访问类继承此类  
 */
public class BaseBLL
{	 
	private HrpUser _hrpUser;  //当前用户
	
	/**
	 * Starts as an empty map, so getParameterValue works before any setter runs; the POST setter
	 * and the GET setter both replace this same map.
	 */
	private Map<String, String[]> _postParams = new HashMap<String, String[]>();  //请求参数

	private GridRequestParameters _gridRequestParameters;   //EASYUI 请求参数
	
	private IDataBase _hisDB;   //HIS数据库操作Helper
	private IDataBase _hrpDB;   //HRP数据库操作Helper
	private IDataBase _mainDB;  //主数据库操作Helper
	private IDataBase _financeDB; //财务系统数据库操作Helper
	private IDataBase _otherDB;//其它数据库操作Helper
	private HttpContext context;     //当前HTTP上下文对象
	
	/**
	 * Keyed by database number, and null until setOtherDBs is called.
	 */
	private Map<String, IDataBase> otherDBs=null; //其它数据库系统 可扩展
	
	/**
	 * Null until first use; getAttrParams creates it then, and again if setAttrParams has set it
	 * to null.
	 */
	private Map<Object, Object> _attrParams;  //传入参数
	
	private IDataBase _assetsDb ;//固定资产数据库操作Helper
	
	private IDataBase _hrpZKDB;//产品库操作Helper
	
	
	public BaseBLL()
	{
		// Field initializers, including HLogger = null below, run before this body, so the logger
		// made here survives construction.
		HLogger = new HLoggerProxy();
		
		if(this.getHrpUser()!=null){
			HLogger.setUserId(this.getHrpUser().getLoginName());			
		}
		
	}
	  
	public HLoggerProxy HLogger=null;
		
	private BLLContainer bllContainer=null; //业务逻辑容器
	public final void setBllContainer(BLLContainer bllContainer)
 {
  this.bllContainer = bllContainer;       
 }
 
	
	
	/**
	 * 获取其它数据库访问对象Helper
	 * @param dbNo
	 * @return
	 */
	public final IDataBase getOtherDB(String dbNo)
	{
		// setOtherDBs must have been called first; a number that is not in the map yields null.
		return otherDBs.get(dbNo);
	}
	
 

	public final void setOtherDBs(Map<String, IDataBase> otherDBs) 
	{
		this.otherDBs = otherDBs;
	}

	/**
	 * 获取当前用户信息
	 * @return
	 */
	public final HrpUser getHrpUser()
	{
		return _hrpUser;
	}

	public final void setHrpUser(HrpUser value)
	{
		_hrpUser = value;
	}
	

	/**
	 * 获取POST参数
	 * @return
	 */
	public final Map<String, String[]> getPostParams()
	{
		return _postParams;
	}
	
	/**
	 * 设置POST参数 
	 * @param value
	 */
	public final void setPostParams(Map<String, String[]> value)
	{
		_postParams = value;
	}
	

	/**
	 * 获取GET参数  
	 * @return
	 */
	public final Map<String, String[]> getGetParams()
	{
		// Returns the same map as getPostParams, so GET and POST parameters share one store.
		return _postParams;
	}
	
	/**
	 * 设置GET参数
	 * @param value
	 */
	public final void setGetParams(Map<String, String[]> value)
	{
		_postParams = value;
	}
	 

	/**
	 * 获取 EASYUI 请求参数
	 * @return
	 */
	public final GridRequestParameters getGridRequestParameters()
	{
		return _gridRequestParameters;
	}
	
	/**
	 * 设置 EASYUI请求参数
	 * @param value
	 */
	public final void setGridRequestParameters(GridRequestParameters value)
	{
		_gridRequestParameters = value;
	}
	

	/**
	 * 获得HRPDB帮助类
	 * @return
	 */
	public final IDataBase getHrpDB()
	{
		return _hrpDB;
	}
	  
	/**
	 * 设置HRPDB帮助类
	 * @param value
	 */
	public final void setHrpDB(IDataBase value)
	{
		_hrpDB = value;
	}
	

	/**
	 * 获取MainDB帮助类
	 * @return
	 */
	public final IDataBase getMainDB()
	{
		return _mainDB;
	}
	  
	/**
	 * 设置MainDB帮助类
	 * @param value
	 */
	public final void setMainDB(IDataBase value)
	{
		_mainDB = value;
	}
	
	
	/**
	 * 获取HisDB帮助类
	 * @return
	 */
	public final IDataBase getHisDB()
	{
		return _hisDB;
	}
	  
	/**
	 * 设置HisDB帮助类
	 * @param value
	 */
	public final void setHisDB(IDataBase value)
	{
		_hisDB = value;
	}
	
	
	/**
	 * 获取FianceDB帮助类
	 * @return
	 */
	public final IDataBase getFinanceDB()
	{
		return _financeDB;
	}
	  
	/**
	 * 设置财务系统数据库帮助类
	 * @param value
	 */
	public final void setFinanceDB(IDataBase value)
	{
		_financeDB = value;
	}
	

	public final IDataBase getAssetsDB()
	{
		return _assetsDb;
	}
	public final void setAssetsDB(IDataBase value)
	{
		_assetsDb =value;
	}
	
	
	/**
	 * 获取HrpZKDB帮助类
	 * @return
	 */
	public final IDataBase getHrpZKDB()
	{
		return _hrpZKDB;
	}
	  
	/**
	 * 设置HrpZKDB帮助类
	 * @param value
	 */
	public final void setHrpZKDB(IDataBase value)
	{
		_hrpZKDB = value;
	}
	

	/**
	 * 获取其它数据库访问对象Helper，未设置时取第一个其它数据库
	 * @return
	 */
	public final IDataBase getOtherDB()
	{
		// A helper set through setOtherDB wins; otherwise the first entry in the map's iteration
		// order is cached, and later changes to otherDBs do not change it. A missing or empty map
		// leaves this null, so the lookup runs again on the next call.
		if(_otherDB==null)
		{
			if(otherDBs!=null)
			{
				
				 Iterator<Map.Entry<String, IDataBase>> entries = null;
				 entries = otherDBs.entrySet().iterator();
				 
				 if(entries.hasNext()){  
	                    _otherDB=entries.next().getValue();   
	                } 
				
				 
			}
		}
		
		return _otherDB;
	}
	
	public final void setOtherDB(IDataBase value)
	{
		_otherDB = value;
	}

	
	/**
	 * 获取传入参数
	 * @return
	 */
	public final Map<Object, Object> getAttrParams()
	{
		if(_attrParams==null)
		{
			_attrParams=new HashMap<Object,Object>();
		}
		return _attrParams;
	}
	
	/**
	 * 取Request中文本型参数
	 * @param paraName
	 * @return
	 */
	public String getParameterValue(String paraName)
	{   
		
		// Reads from the shared GET/POST map through CommonUtil.
		return CommonUtil.getRequestMapParaValue(_postParams,paraName);
	}
	
	/**
	 * 取传入参数的文本值
	 * @param paraName
	 * @return
	 */
	public String getAttrParameterValue(String paraName)
	{   
		  
		Object value = getAttrParams().get(paraName);
		// A missing key and a null value both give ""; any other value uses its toString, so an
		// Integer 5 gives "5".
		return value == null ? "" : value + "";
	}
	
	/**
	 * 设置传入参数
	 * @param paraName
	 * @param value
	 */
	public void setAttrParameter (String paraName,Object value)
	{
		getAttrParams().put(paraName, value);
	}
	
	 
	public void setAttrParams(Map<Object, Object> _attrParams)
	{
		this._attrParams=_attrParams;
	}

	/**
	 * 获取当前HTTP上下文
	 * @return
	 */
	public HttpContext getContext()
	{
		return context;
	}

	/**
	 * 设置当前HTTP上下文 
	 * @param context
	 */
	public void setContext(HttpContext context)
	{
		this.context = context;
	}
	
	public void initHLogger(HrpUser hrpUser)
	{
		// A null user keeps the current one, but the logger is still replaced, just without a user
		// id.
		if(hrpUser!=null){
			 _hrpUser=hrpUser ;
		}
		HLogger = new HLoggerProxy();
		
		if(hrpUser!=null){
			HLogger.setUserId(hrpUser.getLoginName());			
		}
			 
	}
}
