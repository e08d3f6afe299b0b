/*
 * Serves as a servlet that replies with one BaseMessage as JSON. The op parameter names a session
 * attribute that is read and cast to BaseMessage. An empty op, or a missing attribute, yields a
 * new BaseMessage, so the reply is always a JSON object.
 */
package HRP.Comm.Handler;

import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.DotNet.HttpContext;
import HRP.Comm.Util.DotNetToJavaStringHelper;
import HRP.Comm.Util.JsonUtil;

import javax.servlet.annotation.WebServlet;

/**
 * 
 *         根据op从session中取出消息对象，以JSON返回；没有时返回空消息
 */
@WebServlet("/Comm/MessageHandler.jspx")
public class MessageHandler extends BaseServlet {

    @Override
    public void ProcessHrpRequest(final HttpContext context) throws BaseBllException {
        context.getResponse().setContentType("text/json;charset=UTF-8");

        BaseMessage baseMessage = null;
        final String op = context.getParameter("op");
        if (!DotNetToJavaStringHelper.isNullOrEmpty(op)) {
            // An attribute of some other type stored under this name would throw a
            // ClassCastException.
            baseMessage = (BaseMessage) context.getSessionAttribute(op);
            if (baseMessage == null) {
                baseMessage = new BaseMessage();
            }
        } else {
            baseMessage = new BaseMessage();
        }

        context.write(JsonUtil.objectToJsonString(baseMessage));
    }

    @Override
    public boolean getHandlerExtend(final HttpContext context) throws BaseBllException {
        return true;
    }
}
