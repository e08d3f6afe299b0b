package HRP;

import HRP.Comm.Handler.BaseServlet;
import HRP.Comm.Handler.CollectDataMessage;
import HRP.Comm.DotNet.HttpContext;
import HRP.Comm.Util.JsonUtil;
import HRP.Comm.Util.RefObject;

import java.text.SimpleDateFormat;

import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Another module's handler, in the test sources: uses BaseServlet's services (locks, upload) and the
 * session (a stored message, an attribute read back) the way the modules' handlers do. Answers outJson(true, "", result).
 */
public class TestModuleHandler extends BaseServlet {
	private static final long serialVersionUID = 1L;
	public static final String PATH = "/Test/TestModuleHandler.jspx";

	/** registers the handler on the running application */
	public static void register() {
		// This needs HrpTestServer to be started, because it adds the servlet to the live context.
		HrpTestServer.context.addServlet(new ServletHolder(new TestModuleHandler()), PATH);
	}

	@Override
	public void ProcessHrpRequest(HttpContext context) throws Exception {
		String op = context.getParameter("op"), key = context.getParameter("key");
		// Ops with nothing to return, and unknown ops, answer true.
		Object result = true;
		if ("lock".equals(op)) {
			result = requestAppLock(context, key);
		} else if ("free".equals(op)) {
			freeAppLock(context, key);
		} else if ("clear".equals(op)) {
			clearAppLock(context);
		} else if ("message".equals(op)) {
			CollectDataMessage message = new CollectDataMessage();
			// The date must be in the form yyyy-MM-dd HH:mm:ss. Otherwise parse throws a
			// ParseException out of the request.
			message.setCurrentDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(context.getParameter("date")));
			context.getSession().setAttribute(key, message);
		} else if ("session".equals(op)) {
			// A missing attribute is null, which the answer writes as "data":null.
			result = context.getSessionAttribute(key);
		} else if ("upload".equals(op)) {
			RefObject<String> filePath = new RefObject<String>(null);
			// The saved path comes back through filePath and is answered as the result.
			UploadDepteckonFile(context, "file", key, "", false, filePath);
			result = filePath.argvalue;
		}
		context.write(JsonUtil.outJson(true, "", result));
	}
}
