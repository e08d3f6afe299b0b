/*
 * Adds a single SQL text field to BaseEntity; the field starts empty rather than null.
 */
package HRP.Model;

public class SQLEntity extends BaseEntity
{
    
    private String sqlString="";
    
    public String getSqlString()
    {
        return sqlString;
    }
    
    public void setSqlString(String sqlString)
    {
        this.sqlString=sqlString;
    }
}
