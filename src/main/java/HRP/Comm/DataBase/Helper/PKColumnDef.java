package HRP.Comm.DataBase.Helper;

/**
 * 主键列定义（批量插入的签名中使用）
 */
public class PKColumnDef {
}
