/*
 * Turns messages, lists and DataTables into JSON text with one shared Gson, and fills objects from
 * JSON through their setters. outJson builds the success, message and data envelope that the
 * message helpers reuse. dataTableToJsonString flattens rows into maps and hands them to
 * listBeanToJsonString, which picks the Grid or Combox shape. jsonStringToObject calls setters
 * rather than binding fields, so any logic in the setters runs for each property.
 */
package HRP.Comm.Util;

import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.DataBase.DotNet.DataColumn;
import HRP.Comm.DataBase.DotNet.DataRow;
import HRP.Comm.DataBase.DotNet.DataTable;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;

/**
 * JSON 工具（Gson），日期格式 yyyy-MM-dd HH:mm:ss，null 值照常输出。
 * 消息：{"success":..,"message":..,"data":..}；Grid：{"total":n,"rows":[...]}；Combox：[...]。
 */
public final class JsonUtil {
	/**
	 * One shared instance, which Gson allows across threads; disableHtmlEscaping keeps characters
	 * such as < and & as written rather than as unicode escapes.
	 */
	private static final Gson GSON = createGson("yyyy-MM-dd HH:mm:ss");

	private static Gson createGson(String dateFormat) {
		return new GsonBuilder().serializeNulls().disableHtmlEscaping().setDateFormat(dateFormat).create();
	}

	public static String outJson(boolean success, String message, Object data) {
		// LinkedHashMap keeps the key order, so successMessageJsonString("ok") gives
		// {"success":true,"message":"ok","data":null}; data is printed because nulls are
		// serialized.
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("success", success);
		json.put("message", message);
		json.put("data", data);
		return GSON.toJson(json);
	}

	public static String successMessageJsonString(String message) {
		return outJson(true, message, null);
	}

	public static String errorMessageJsonString(String message) {
		return outJson(false, message, null);
	}

	public static String exceptionJson(String message) {
		return errorMessageJsonString(message);
	}

	/** 列表输出：Grid 为 {"total":total,"rows":list}，Combox 为数组 */
	public static String listBeanToJsonString(int total, boolean success, String message, List<?> list, OutJsonType type) {
		// A null list is written as [].
		Object rows = list == null ? Collections.emptyList() : list;
		// Any type other than Grid, including null, yields the bare array. Neither shape writes
		// success or message, and Grid with total 2 gives {"total":2,"rows":[...]}.
		if (type == OutJsonType.Grid) {
			Map<String, Object> grid = new LinkedHashMap<String, Object>();
			grid.put("total", total);
			grid.put("rows", rows);
			return GSON.toJson(grid);
		}
		return GSON.toJson(rows);
	}

	/** DataTable 输出，每行为 {列名:值} */
	public static String dataTableToJsonString(int total, boolean success, String message, DataTable dataTable, OutJsonType type) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		// Column names are used as keys unchanged; a later column with the same name replaces the
		// earlier value.
		for (DataRow row : dataTable.getRows()) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			for (DataColumn column : row.getCol()) {
				item.put(column.getName(), column.getValue());
			}
			rows.add(item);
		}
		return listBeanToJsonString(total, success, message, rows, type);
	}

	public static String objectToJsonString(Object obj) {
		return GSON.toJson(obj);
	}

	public static String objectToJsonString(Object obj, Class<?> type, String dateFormat) {
		// A new Gson is built per call, so the given date format applies only to this call.
		return createGson(dateFormat).toJson(obj, type);
	}

	/**
	 * JSON 对象转为 cls 的实例：按属性名（不区分大小写）调用 set 方法，实体因此记下更新的属性；
	 * 没有 set 方法的属性忽略，非字符串属性的 "" 视为 null，基本类型属性的 null 不赋值。
	 */
	public static <T> T jsonStringToObject(String json, Class<T> cls) throws BaseBllException {
		try {
			Map<String, Method> setters = new HashMap<String, Method>();
			for (Method method : cls.getMethods()) {
				// Overloaded setters with one name collapse to whichever getMethods lists last.
				if (method.getName().startsWith("set") && method.getParameterTypes().length == 1) {
					setters.put(method.getName().substring(3).toUpperCase(), method);
				}
			}
			// Needs a no-argument constructor that the caller can access.
			T obj = cls.getDeclaredConstructor().newInstance();
			// JSON that is not an object makes getAsJsonObject throw, which is reported as
			// BaseBllException below.
			for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
				Method setter = setters.get(entry.getKey().toUpperCase());
				if (setter == null) {
					continue;
				}
				Class<?> paramType = setter.getParameterTypes()[0];
				JsonElement value = entry.getValue();
				// For example, {"age":""} with setAge(int) turns into null and is skipped, while
				// with setAge(Integer) it calls setAge(null); a String setter keeps the "".
				if (paramType != String.class && value.isJsonPrimitive() && value.getAsString().isEmpty()) {
					value = JsonNull.INSTANCE;
				}
				if (value.isJsonNull() && paramType.isPrimitive()) {
					continue;
				}
				// The generic parameter type lets Gson type collection elements, so a List<Item>
				// parameter receives Item objects.
				Object arg = GSON.fromJson(value, setter.getGenericParameterTypes()[0]);
				setter.invoke(obj, arg);
			}
			return obj;
		} catch (Exception e) {
			// Every failure, including one thrown inside a setter, is reported with the target
			// class's simple name.
			throw new BaseBllException("JSON 转换为 " + cls.getSimpleName() + " 失败：" + e.getMessage(), e);
		}
	}
}
