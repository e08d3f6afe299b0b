/*
 * Holds a connection test outcome that reads as failure, with message "测试失败", until setters change
 * it; it is not a BaseEntity, so setters record nothing.
 */
package HRP.Model.Base;

public class TestConnectResult {

    public void setIS_SUCCESS(boolean value) {
        this.IS_SUCCESS =  value;
    }

    public boolean getIS_SUCCESS() {
        return this.IS_SUCCESS;
    }

    public void setMESSAGE(String value) {
        this.MESSAGE =  value;
    }

    public String getMESSAGE() {
        return this.MESSAGE;
    }

    private boolean IS_SUCCESS=false;
    private String MESSAGE="测试失败";
}
