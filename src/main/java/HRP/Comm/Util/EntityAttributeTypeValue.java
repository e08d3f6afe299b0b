/*
 * Pairs a Java type with a value; both are set once in the constructor and are read only through
 * getters.
 */
package HRP.Comm.Util;

/**
 * 实体属性的类型及值
 */
public class EntityAttributeTypeValue {
	@SuppressWarnings("rawtypes")
	private Class attributeType;
	private Object value;

	@SuppressWarnings("rawtypes")
	public EntityAttributeTypeValue(Class attributeType, Object value) {
		this.attributeType = attributeType;
		this.value = value;
	}

	@SuppressWarnings("rawtypes")
	public Class getAttributeType() {
		return attributeType;
	}

	public Object getValue() {
		return value;
	}
}
