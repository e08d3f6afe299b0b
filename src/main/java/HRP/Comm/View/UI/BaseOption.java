package HRP.Comm.View.UI;

/**
 * DataGridOptions 中一项表格选项的基类。
 */
public class BaseOption {
}
