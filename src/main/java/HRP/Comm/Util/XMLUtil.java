/*
 * Exports lists of entities to timestamped XML files, loads such files back into a database table,
 * and reads flat key/value XML into a map. On export, CreateAttributeValues reads each entity's
 * update attributes through their getters, and GetXMLFile writes each one as a child element whose
 * TYPE attribute holds the getter's return class. On import, XMLImport parses the file and uses
 * ChangeType to turn each element's text back into a typed value from that TYPE attribute. It
 * builds a DataTable and entity list, then either empties the table and bulk-inserts
 * (DeleteforImport) or splits the rows into updates and inserts by primary key (UpdateforImport
 * with InsertOrUpdate).
 */
package HRP.Comm.Util;

import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.BLL.HrpUser;
import HRP.Comm.Config.SystemParams;
import HRP.Comm.DataBase.DotNet.DataRow;
import HRP.Comm.DataBase.DotNet.DataTable;
import HRP.Comm.DataBase.Helper.IDataBase;
import HRP.Comm.SystemResource;
import HRP.Model.BaseEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

public class XMLUtil {
	/// 根据传递过来的Entity生成XML文件
	/// 生成的XML文件其Key根据EntityName建立

	public XMLUtil(){
		
	}

	
	/**
	 * 将BaseEntity 实体类型转换成XML文件
	 * @param list
	 * @param fileName
	 * @return
	 * @throws BaseBllException 
	 */
	public static final String GetXMLFile(List<BaseEntity> list, String fileName) throws BaseBllException 
	{
		HLogger.info("XMLUtil function GetXMLFile start");
		HLogger.info("将实体转换成XML文件");
		// A null or empty list is rejected because the table name and root element name are both
		// taken from the first entity.
		if(list == null || list.size() < 1){
			throw new BaseBllException("传入表实体为空，请检查查询条件");
		}
		
		String tableName = list.get(0).GetTableName();
		
        Document document = DocumentHelper.createDocument();   
        // The root is named table name plus "S"; XMLImport drops that last character to recover
        // the table name, so the two must stay in step.
        Element root = document.addElement(tableName + "S"); 
        root.addAttribute("VERSION", SystemResource.getCurrentVersion());
        
        Element branches = null;
        List<String> updateAttributes = null;

		Map<String,EntityAttributeTypeValue> attributeValues = null;

        for(BaseEntity b : list)
        {
            // Every entity becomes one element named after the table of the first entity, so the
            // list is assumed to hold entities of a single table.
            branches = root.addElement( tableName);  
            updateAttributes = b.getUpdateAttributes();
            // Attributes come from a HashMap, so child elements follow hash order rather than the
            // order of getUpdateAttributes.
            attributeValues = CreateAttributeValues(b,updateAttributes);
            Element e = null;
            for(Map.Entry<String,EntityAttributeTypeValue> entityAttributeTypeValue : attributeValues.entrySet())
            {
                Object value = entityAttributeTypeValue.getValue().getValue();
                if (value == null) {
                    continue;//空值不写入（否则写成文本"null"），导入时该列仍为空
                }
                e = branches.addElement(entityAttributeTypeValue.getKey());
                // TYPE holds String.valueOf of a Class (such as "class java.math.BigDecimal"),
                // which ChangeType matches by substring on import.
                e.addAttribute("TYPE",String.valueOf((entityAttributeTypeValue.getValue().getAttributeType())));
                //日期写成导入时ChangeType读取的 yyyy-MM-dd HH:mm:ss.S 格式
                e.addText( value instanceof Date ? new Timestamp(((Date) value).getTime()).toString() : String.valueOf(value));
            }
        }
        //保存文件
        String path = HRP.Comm.Config.SystemParams.getParamaValue("HRPResources") + "/XMLExport";
        //XML文件名命名：时间戳 + 文件名
        Date d = new Date();
        // The 14-digit timestamp is prefixed to the caller's name, so fileName "Dept" yields
        // <HRPResources>/XMLExport/<yyyyMMddHHmmss>Dept.xml.
        SimpleDateFormat  time = new SimpleDateFormat("yyyyMMddHHmmss");
        String times = time.format(d);
        String filePath = path + "/"+ times + fileName + ".xml";

        File file = new File(path);
		// The export directory is created first, since FileOutputStream fails if the parent folder
		// does not exist.
		if(!file.exists()){
			file.mkdirs();
		}

        XMLWriter xmlWriter = null;
        try
        {
            // Uses an empty indent with newlines on, so each element goes on its own line without
            // indentation.
            OutputFormat format = new OutputFormat("", true);
            format.setEncoding("UTF-8");   // 设置编码 注意要与建立文档的编码一致，不然会出现乱码
            xmlWriter = new XMLWriter(new FileOutputStream(filePath), format);
            xmlWriter.write(document);
        }catch(Exception e){
        	HLogger.info(e);
        	throw new BaseBllException(e);
        }
        finally
        {        	
            try {
				if (xmlWriter != null) 
				{
				    // Closing flushes the buffered output. A failure here is also rethrown as
				    // BaseBllException.
				    xmlWriter.close();
				}
			} catch (IOException e) {
				throw new BaseBllException(e);
			}
            
        }
        HLogger.info("XMLUtil function GetXMLFile end");
        return filePath;
	}

    /**
     * 将Ｘｍｌ中的内容插入或更新数据库
     * @param filePath
     * @param hrpDb
     * @return
     * @throws BaseBllException 
     * @throws DocumentException 
     */
    public static final String XMLImport(String filePath,IDataBase hrpDb,boolean flag,String onlyTable,HrpUser hrpUser) throws BaseBllException, DocumentException
    {
    	HLogger.info("XMLUtil function XMLImport start");
    	HLogger.info("将XML文件保存为实体执行相应的操作");
    	SAXReader sax = createSafeReader();//创建一个SAXReader对象  
    	// Backslashes are normalised to forward slashes before the extension check. The extension
    	// is the text after the last dot, so a path with no dot is compared as a whole and
    	// rejected.
    	filePath = filePath.replaceAll("\\\\", "/");
    	//判断filePath是否是xml文件
    	if(!"xml".equalsIgnoreCase(filePath.substring(filePath.lastIndexOf(".") + 1))){
    		throw new BaseBllException("只能对XML文件进行导入操作，请检查文件格式是否正确！");
    	}
        File file = new File(filePath);//根据xml的文档路径名创建一个File对象  
        Document document = null; 
        // The reader comes from createSafeReader, so external entities and external DTDs in the
        // uploaded file are not loaded.
        document = sax.read(file);
    	Element root = document.getRootElement(); //获取根节点
    	//根节点标签
		String rootName = root.getName(); 
		
		//判断xml中的表是否是当前模块需要的表
		if(!onlyTable.equals(rootName.substring(0, rootName.length() - 1))){
			// The root name minus its last character must equal onlyTable exactly; for example,
			// root "DEPTS" passes only for onlyTable "DEPT".
			throw new BaseBllException("当前模块只能对" + onlyTable + "表中的内容进行操作！！！");
		}
		
		//实体类名
		String className = "HRP.Model.Base.Ext." + rootName.substring(0, rootName.length() - 1) + "_EXT";
		//实体
        DataTable dt = new DataTable();  
		// Each child of the root is one row, and each grandchild is one column of that row.
		List branches = root.elements();  //获取根节点下的子节点  
		List<BaseEntity> list = new ArrayList<BaseEntity>();
		
		//获取实体中的列
		for (int i = 0; i < branches.size(); i++)  
		{  
			// Columns are gathered from every row, so a column present in only some rows still
			// exists in the table.
			Element ele = (Element)branches.get(i);  
			List children = ele.elements();  
			for (int j = 0; j < children.size(); j++)  
			{  
				Element e = (Element)children.get(j);
				dt.Columns.add(e.getName());
			}  
		}   
		
		//将XML中的内容加入到实体中
		for (int i = 0; i < branches.size(); i++)  
		{  
			DataRow dr = dt.NewRow();
			Element ele = (Element)branches.get(i);  
			List children = ele.elements();  
			for (int j = 0; j < children.size(); j++)  
			{  
				Element e = (Element)children.get(j);
				String type = e.attributeValue("TYPE");
				// A value ChangeType cannot convert arrives as null, so a bad cell leaves that
				// column empty instead of failing the import.
				Object value = ChangeType(type,e.getText());
				dr.setColumn(e.getName(), value);
			}  
			dt.addRow(dr); 
		}   
        
        Class table;
		Object o;
		try {
			table = Class.forName(className);
			// The instance is created only for its class, which EntityUtil needs to map DataTable
			// rows onto entities of the matching "_EXT" model type.
			o = table.newInstance();
		} catch (Exception e) {
			throw new BaseBllException(e);
		}
		//传入实体集合
        list = EntityUtil.CreateEntityList(hrpUser,dt,o.getClass(),false);
        String result = "";
        
        // A true flag replaces the whole table; a false flag keeps existing rows and updates those
        // whose primary key matches.
        if(flag){
        	result = DeleteforImport(list,hrpDb);
        	HLogger.info("XMLUtil function XMLImport end");
        	return result;
        }else{
        	result = UpdateforImport(list,hrpDb);
        	HLogger.info("XMLUtil function XMLImport end");
        	return result;
        }
    }
    
    /**
     * 对表中的数据进行删除操作，并插入新的表信息
     * @param list
     * @param hrpDb
     * @return
     * @throws BaseBllException
     */
    private static String DeleteforImport(List<BaseEntity> list,IDataBase hrpDb) throws BaseBllException{
    	HLogger.info("XMLUtil function DeleteforImport start");
    	if(list.size() == 0)
    	{
    		throw new BaseBllException("XMLUtil function DeleteforImport 中传入List数据为空！！！");
    	}
    	HLogger.info("导入前删除表信息");
    	// The DELETE has no WHERE clause, so every existing row of the table is removed before the
    	// imported rows are inserted.
    	String sqlStr = "DELETE FROM " + list.get(0).GetTableName().toUpperCase();
    	HLogger.info("对原有的表信息进行删除");
    	hrpDb.Delete(sqlStr, null);
    	HLogger.info("插入新的表信息");
    	// The whole list goes in as one batch, with the batch size set to the list size.
    	int insertResult = hrpDb.BulkInsert(list, list.size());
    	HLogger.info("XMLUtil function DeleteforImport end");
    	String result = "清除原数据成功，新增"+insertResult + "条数据！";
    	return result;
    }
    
    /**
     * 对表中的数据进行更新和插入操作
     * @param list
     * @param hrpDb
     * @return
     * @throws BaseBllException
     */
    private static String UpdateforImport(List<BaseEntity> list,IDataBase hrpDb) throws BaseBllException{
    	HLogger.info("XMLUtil function UpdateforImport start");
    	// InsertOrUpdate always puts both the "update" and "insert" keys, so neither list read
    	// below is null.
    	Map<String,List<BaseEntity>> map = InsertOrUpdate(list,hrpDb);
    	List<BaseEntity> listUpdate = map.get("update");
    	List<BaseEntity> listInsert = map.get("insert");
    	
    	int updateResult = 0;
    	int insertResult = 0;
    	// Each bulk call is skipped when its list is empty, and its count stays 0 in the returned
    	// message.
    	if(listUpdate.size() > 0){
    		updateResult = hrpDb.BulkUpdate(listUpdate, listUpdate.size());
    	}
    	
    	if(listInsert.size() > 0){
    		insertResult = hrpDb.BulkInsert(listInsert, listInsert.size());
    	}
    	String result = "更新"+updateResult+"条数据;新增"+insertResult+"条数据！";
    	return result;
    }
    
    @SuppressWarnings("unused")
	private static Map<String,EntityAttributeTypeValue> CreateAttributeValues(BaseEntity entity, List<String> updateAttributes) throws BaseBllException
    {
        Class type = entity.getClass();

        Map<String,EntityAttributeTypeValue> attributeValues = new HashMap<String,EntityAttributeTypeValue>();
        
        Object value = null;
        
        Method methodInfo = null;
        
        //JAVA中的可以通过该方法获取方法中的值和实体中的Attribute相同，该方法可以达到DotNet中获取属性的类型
		EntityAttributeTypeValue attributeTypeValue = null;
		// Getters are looked up by attribute name. If an attribute has no getter, methodInfo is
		// null and the invoke below throws, which is wrapped into BaseBllException.
		HashMap<String,Method> methods = EntityUtil.getGetMethods(type);
        for(String updateAttribute : updateAttributes)
        {	
                try {
					methodInfo = methods.get(updateAttribute.toString());
					value = methodInfo.invoke(entity);
				} catch (Exception e) {
					throw new BaseBllException(e);
				}
                // The declared return type, not the runtime class of the value, is what becomes
                // the TYPE attribute on export.
                attributeTypeValue = new EntityAttributeTypeValue(methodInfo.getReturnType(), value);
                attributeValues.put(updateAttribute,attributeTypeValue);
        }
        return attributeValues;
    }
    
    /**
     * 返回更新实体和插入实体
     * @param list
     * @param hrpDb
     * @return
     * @throws BaseBllException
     */
    private static Map<String,List<BaseEntity>> InsertOrUpdate(List<BaseEntity> list,IDataBase hrpDb) throws BaseBllException
    {
    	HLogger.info("XMLUtil function UpdateforImport start");
    	HLogger.info("根据实体主键分别获得执行更新和插入的实体");
    	if(list.size() <= 0){
    		throw new BaseBllException("InsertOrUpdate 中传入List为空，请检查！");
    	}
    	Map<String,List<BaseEntity>> map = new HashMap<String,List<BaseEntity>>();
    	List<BaseEntity> listUpdate = new ArrayList<BaseEntity>();
    	List<BaseEntity> listInsert = new ArrayList<BaseEntity>();
    	List<Object> pks = new ArrayList<Object>();
    	
    	// The key name comes from the first entity and is applied to every entity in the list.
    	String pk = list.get(0).GetPrimaryKeyName();
    	
    	// The -1 limit keeps trailing empty parts, so "ID" gives 1 part but "ID," or "ID,CODE"
    	// give 2 and are rejected.
    	if(pk.split(",",-1).length > 1){
    		throw new BaseBllException("对不起，目前该功能只支持对单一主键的表进行XML导入的功能！");
    	}
    	// Loads every existing key of the table in one query; each imported entity is then checked
    	// against this list in memory.
    	String sqlStr = "SELECT " + pk + " from  " +  list.get(0).GetTableName();
    	
    	DataTable dt = hrpDb.Query(sqlStr, null).DataTable;
    	
    	for(DataRow dr : dt.getRows())
    	{
    		// Keys are stored as strings so that database values and entity values compare equal
    		// regardless of their numeric or string type. A null key becomes the text "null".
    		pks.add(dr.getColumn(pk) + "");
    	}
    	
    	Object pkValue;
    	for(BaseEntity b : list)
    	{
    		pkValue = EntityUtil.GetColumnValue(b,pk);
    		// List.contains scans the whole key list, so the cost grows with existing rows times
    		// imported rows.
    		if(pks.contains(pkValue+""))
    			listUpdate.add(b);
    		else
    			listInsert.add(b);
    	}
    	map.put("update", listUpdate);
    	map.put("insert", listInsert);
    	
    	HLogger.info("XMLUtil function UpdateforImport end");
    	return map;
    }
    
    /**
     * 将字符串类型转化成对应的类型
     * @param type 字符串属性类型
     * @param value 需要转化的值
     * @return
     */
    private static Object ChangeType(String type,String value){
    	HLogger.info("XMLUtil fuction ChangeType start");
    	// With no TYPE attribute, the text is returned unchanged as a string.
    	if(DotNetToJavaStringHelper.isNullOrEmpty(type)){
    		HLogger.warn("type类型为空，默认转换为字符串");
    		HLogger.info("XMLUtil fuction ChangeType end");
    		return value;
    	}
    	Object result = null;
    	try {
    		// Branch order matters because the checks are substring tests on the TYPE text:
    		// "Decimal" first, then long/Long, then Integer/int, then Date, and anything else is
    		// kept as a string.
    		if(type.contains("Decimal")){
    			result = new BigDecimal(value);
    		}else if(type.contains("long") || type.contains("Long")){
    			result = Long.parseLong(value);
        	}else if(type.contains("Integer") || type.contains("int")){
    			result = Integer.parseInt(value);
    		}else if(type.contains("Date")){
    			// Export writes dates with Timestamp.toString, which adds a fractional-second part
    			// after a dot. Everything from the last dot on is cut before parsing to whole
    			// seconds, and text without a dot makes substring throw.
    			SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    			result = date.parse(value.substring(0, value.lastIndexOf(".")));
    		}else{
    			if(DotNetToJavaStringHelper.isNullOrEmpty(value)){
    				result = value;
    			}else{
    				if(value.contains("'"))
    					value = value.replaceAll("'", "''");
        			result = value;
    			}
    		}
		} catch (Exception e) {
			// Parse failures are logged and swallowed, so the method returns null for that value.
			HLogger.error("XMLUtil fuction ChangeType" + e.getMessage());
		}
    	HLogger.info("XMLUtil fuction ChangeType end");
    	return result;
    }

    /**
     * 将XML中的内容生成Map（多级XML暂不支持）
     * @param filePath
     * @return
     */
   public static Map<String,String> readXmlKV(String filePath) throws DocumentException
   {
	   Map<String,String> result = new HashMap<String,String>();
   	
   	// Expects each child of the root to carry <key> and <value> children. A missing child gives a
   	// null key or value, and a repeated key keeps the last value.
   	List<Element> params = readXMLAll(filePath);
   	
   	for (Element param : params) {
   		String key = param.elementText("key");
   		String value = param.elementText("value");
   		result.put(key, value);
	}
   	return result;
   }
   
   /**
    * 读取XML文档并返回根结点下所有数据（不包含多级XML）
    * @param filePath 路径
    * @return
    * @throws DocumentException
    */
   private static List<Element> readXMLAll(String filePath) throws DocumentException
   {
	   SAXReader reader = createSafeReader();  
	   Document doc =  reader.read(new File(filePath));
	   Element root = doc.getRootElement(); 
	   // Only direct children of the root are returned; deeper levels are left to the caller.
	   List<Element> params = root.elements();
	   return params;
   }

   /**
    * 创建不解析外部实体和外部DTD的SAXReader
    * @return
    * @throws DocumentException
    */
   private static SAXReader createSafeReader() throws DocumentException
   {
	   SAXReader reader = new SAXReader();
	   try {
		   // The three features turn off external general entities, external parameter entities
		   // and loading of external DTDs. A parser that rejects a feature raises SAXException,
		   // which is rethrown as DocumentException.
		   reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		   reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		   reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	   } catch (SAXException e) {
		   throw new DocumentException(e);
	   }
	   return reader;
   }
}
