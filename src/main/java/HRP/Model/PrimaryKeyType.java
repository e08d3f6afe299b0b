/*
 * Enumerates primary key kinds, converting each to and from its ordinal.
 */
package HRP.Model;

public enum PrimaryKeyType
{
    AUTO, ASSIGNED;
    
    public int getValue()
    {
        return this.ordinal();
    }
    
    public static PrimaryKeyType forValue(int value)
    {
        // An index outside 0 to 1 throws ArrayIndexOutOfBoundsException.
        return values()[value];
    }
}
