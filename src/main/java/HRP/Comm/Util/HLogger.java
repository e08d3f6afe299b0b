/*
 * Sends application log messages to log4j through SLF4J, with a separate rolling log file for each
 * application id next to a shared default "R" file. The *String methods write text straight to a
 * named logger. The other level methods go through trace, which writes the message along with
 * frames of the current call stack. Those frames are filtered to ones containing "HRP" or
 * "NetPlat" and indented one tab deeper per frame. getLogger is the way in to every logger: on the
 * first use of an id it registers the id in users and calls initLogger, which rebuilds the whole
 * log4j configuration from every registered id.
 */
package HRP.Comm.Util;

import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.Handler.BusinessHandler;

import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import org.apache.log4j.PropertyConfigurator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class HLogger {
    public enum LoggerLevel {
        DEBUG, INFO, WARN, ERROR, FATAL
    }

    /**
     * Application ids that already have log4j settings, keyed and valued by the id text;
     * initLogger rebuilds the configuration from all of them, and reset empties it so each id is
     * configured again on its next use.
     */
    private static Hashtable<String, String> users = new Hashtable();
    /**
     * Supplies the default properties (the R appender file, append flag, size limits, pattern and
     * root logger level) that every generated appender copies.
     */
    private static LogConfig logConfig = LogConfig.createLogConfig();

    /**
     * Writes nothing directly: trace logs the message once per kept call-stack frame at DEBUG to
     * the R logger.
     */
    public static void Debug(Object in) {
        trace(in, LoggerLevel.DEBUG);
        return;
    }

    public static void Debug(Object applicationId, Object in) {
        trace(applicationId, in, LoggerLevel.DEBUG);
        return;
    }

    public static void debug(Object in) {
        Debug(in);
    }

    public static void debug(Object applicationId, Object in) {
        Debug(applicationId, in);
    }

    /**
     * Logs the class name and message once without stack lines, then again through trace with the
     * call-site frames.
     */
    public static void Debug(Class t, Object in) {
        getLogger(null).debug(t.toString() + "---" + in);
        trace(in, LoggerLevel.DEBUG);
        return;
    }

    /**
     * Writes the text as given to the R logger, with no code version and no stack frames.
     */
    public static void debugString(String in) {
        getLogger(null).debug(in);
        return;
    }

    public static void debugString(Object applicationId, String in) {
        getLogger(applicationId).debug(in);
        return;
    }

    public static void info(Object in) {
        HLogger.Info(in);
    }

    public static void info(Object applicationId, Object in) {
        HLogger.Info(applicationId, in);
    }

    public static void Info(Object in) {
        trace(in, LoggerLevel.INFO);
        return;
    }

    public static void Info(Object applicationId, Object in) {
        trace(applicationId, in, LoggerLevel.INFO);
        return;
    }

    public static void Info(Class t, Object in) {
        // Unlike the Debug and Warn overloads that take a class, this line is prefixed with the
        // code version; in.toString() is called directly, so in must not be null.
        getLogger(null).info(BusinessHandler.getCodeVsersion()+":"+t.toString() + "---" + in.toString());
        trace(in, LoggerLevel.INFO);
        return;
    }

    public static void infoString(String in) {
        getLogger(null).info(in);
        return;
    }

    public static void infoString(Object applicationId, String in) {
        getLogger(applicationId).info(in);
        return;
    }

    public static void warn(Object in) {
        Warn(in);
    }

    public static void warn(Object applicationId, Object in) {
        Warn(applicationId, in);
    }

    public static void Warn(Object in) {
        trace(in, LoggerLevel.WARN);
        return;
    }

    public static void Warn(Object applicationId, Object in) {
        trace(applicationId, in, LoggerLevel.WARN);
        return;
    }

    public static void Warn(Class t, Object in) {
        getLogger(null).warn(t.toString() + "---" + in.toString());
        trace(in, LoggerLevel.WARN);
        return;
    }

    public static void warnString(String in) {
        getLogger(null).warn(in);
        return;
    }

    public static void warnString(Object applicationId, String in) {
        getLogger(applicationId).warn(in);
        return;
    }

    public static void error(Object in) {
        Error(in);
    }

    public static void error(Object applicationId, Object in) {
        Error(applicationId, in);
    }

    /**
     * For a Throwable, logs its text and then its own filtered stack frames rather than the
     * caller's; for any other value, logs the text and then the caller's frames through trace.
     */
    public static void Error(Object in) {
        if (in instanceof Throwable) {
            if (in instanceof InvocationTargetException) {                
                // Reflection wraps the real failure, so the target is logged instead; nested
                // wrappers are peeled off by the recursive call.
                error(((InvocationTargetException) in).getTargetException());
            } else {
                HLogger.errorString(BusinessHandler.getCodeVsersion()+ ":"+in);

                if (in instanceof BaseBllException) {
                    // Frames come from the exception that BaseBllException.getFinalException
                    // returns, while the text line above still shows the outer exception.
                    errorStackTrace(BaseBllException.getFinalException((BaseBllException) in));
                } else {
                    errorStackTrace(in);
                }
            }
        } else {
            HLogger.errorString(BusinessHandler.getCodeVsersion()+ ":"+in);
            trace(in, LoggerLevel.ERROR);
        }

        return;
    }

    public static void Error(Object applicationId, Object in) {
        if (in instanceof Throwable) {
            if (in instanceof InvocationTargetException) {
                error(applicationId, ((InvocationTargetException) in).getTargetException());
            } else {               
                errorString(applicationId, BusinessHandler.getCodeVsersion()+ ":"+in);

                if (in instanceof BaseBllException) {
                    errorStackTrace(applicationId, BaseBllException.getFinalException((BaseBllException) in));
                } else {
                    errorStackTrace(applicationId, in);
                }
            }
        } else {
            errorString(applicationId, BusinessHandler.getCodeVsersion()+ ":"+in);
            trace(applicationId, in, LoggerLevel.ERROR);
        }

        return;
    }

    /**
     * Writes one ERROR line per frame of the given throwable whose text contains "HRP" or
     * "NetPlat", without any message line; frames of HLogger itself are kept here.
     */
    private static void errorStackTrace(Object in) {
        StackTraceElement ste[] = ((Throwable) in).getStackTrace();
        int depth = 0;

        for (int i = 0; i < ste.length; i++) {
            String temp = ste[i].toString();

            if ((temp.indexOf("HRP") >= 0) || (temp.indexOf("NetPlat") >= 0)) {
                StringBuffer ident = new StringBuffer();

                // Kept frame n (counting from 0) gets n+1 tabs: the first kept frame gets one tab
                // and the third gets three, however many frames were skipped between them.
                for (int j = 0; j <= depth; j++) {
                    ident.append("\t");
                }

                errorString(ident + temp);
                depth++;
            }
        }

        return;
    }

    private static void errorStackTrace(Object applicationId, Object in) {
        StackTraceElement ste[] = ((Throwable) in).getStackTrace();
        int depth = 0;

        for (int i = 0; i < ste.length; i++) {
            String temp = ste[i].toString();

            if ((temp.indexOf("HRP") >= 0) || (temp.indexOf("NetPlat") >= 0)) {
                StringBuffer ident = new StringBuffer();

                for (int j = 0; j <= depth; j++) {
                    ident.append("\t");
                }

                errorString(applicationId, (ident + temp));
                depth++;
            }
        }

        return;
    }

    /**
     * Writes one DEBUG line per kept frame, repeating the message on each line; frames from
     * HLogger are dropped, so the first line shows the caller.
     */
    private static void debugStackTrace(Object message, Object in) {
        StackTraceElement ste[] = ((Throwable) in).getStackTrace();
        int depth = 0;
        int messageIndex = 0;

        for (int i = 0; i < ste.length; i++) {
            String temp = ste[i].toString();

            if (((temp.indexOf("HRP") >= 0) || (temp.indexOf("NetPlat") >= 0)) && (temp.indexOf("HLogger") < 0)) {
                StringBuffer ident = new StringBuffer();

                for (int j = 0; j <= depth; j++) {
                    ident.append("\t");
                }
                
                // Only the first line carries the code version, e.g. version:msg plus one tab and
                // a frame, then msg plus two tabs and the next kept frame.
                if (messageIndex == 0) {
                    debugString(BusinessHandler.getCodeVsersion()+ ":"+message + ident + temp);
                } else {
                    debugString(message + "" + ident + temp);
                }
                
                depth++;
                messageIndex++;
            }
        }

        return;
    }

    private static void debugStackTrace(Object applicationId, Object message, Object in) {
        StackTraceElement ste[] = ((Throwable) in).getStackTrace();
        int depth = 0;
        int messageIndex = 0;

        for (int i = 0; i < ste.length; i++) {
            String temp = ste[i].toString();

            if (((temp.indexOf("HRP") >= 0) || (temp.indexOf("NetPlat") >= 0)) && (temp.indexOf("HLogger") < 0)) {
                StringBuffer ident = new StringBuffer();

                for (int j = 0; j <= depth; j++) {
                    ident.append("\t");
                }
                
                if (messageIndex == 0) {
                    debugString(applicationId, (BusinessHandler.getCodeVsersion()+ ":"+message + ident + temp));
                } else {
                    debugString(applicationId, (message + "" + ident + temp));
                }
                
                depth++;
                messageIndex++;
            }
        }

        return;
    }

    /**
     * Same shape as debugStackTrace but at INFO: every kept frame gets a line, and the first line
     * also carries the code version.
     */
    private static void infoStackTrace(Object message, Object in) {
        StackTraceElement ste[] = ((Throwable) in).getStackTrace();
        int depth = 0;
        int messageIndex = 0;

        for (int i = 0; i < ste.length; i++) {
            String temp = ste[i].toString();

            if (((temp.indexOf("HRP") >= 0) || (temp.indexOf("NetPlat") >= 0)) && (temp.indexOf("HLogger") < 0)) {
                StringBuffer ident = new StringBuffer();

                for (int j = 0; j <= depth; j++) {
                    ident.append("\t");
                }
                
                if (messageIndex == 0) {
                    infoString(BusinessHandler.getCodeVsersion()+ ":"+message + ident + temp);
                } else {
                    infoString(message + "" + ident + temp);
                }
                
                messageIndex++;
                depth++;
            }
        }

        return;
    }

    /**
     * Writes only the first kept frame, because the break ends the loop after one line: the entry
     * is the code version, the message, one tab and the nearest frame outside HLogger.
     */
    private static void infoStackTrace(Object applicationId, Object message, Object in) {
        StackTraceElement ste[] = ((Throwable) in).getStackTrace();
        int depth = 0;
        int messageIndex = 0;

        for (int i = 0; i < ste.length; i++) {
            String temp = ste[i].toString();
            StringBuffer ident;
            if (((temp.indexOf("HRP") >= 0) || (temp.indexOf("NetPlat") >= 0)) && (temp.indexOf("HLogger") < 0)) {
                ident = new StringBuffer();

                for (int j = 0; j <= depth; j++) {
                    ident.append("\t");
                }
                
                if (messageIndex == 0) {
                    infoString(applicationId, (BusinessHandler.getCodeVsersion()+ ":"+message + ident + temp));
                } else {
                    infoString(applicationId, (message + "" + ident + temp));
                }

                messageIndex++;
                depth++;

                break;
            }
        }

        return;
    }

    /**
     * Both warn variants also stop after the first kept frame, giving one WARN line per call.
     */
    private static void warnStackTrace(Object message, Object in) {
        StackTraceElement ste[] = ((Throwable) in).getStackTrace();
        int depth = 0;
        int messageIndex = 0;

        for (int i = 0; i < ste.length; i++) {
            String temp = ste[i].toString();
            StringBuffer ident;
            if (((temp.indexOf("HRP") >= 0) || (temp.indexOf("NetPlat") >= 0)) && (temp.indexOf("HLogger") < 0)) {
                ident = new StringBuffer();

                for (int j = 0; j <= depth; j++) {
                    ident.append("\t");
                }
                
                if (messageIndex == 0) {
                    warnString(BusinessHandler.getCodeVsersion()+ ":"+message + ident + temp);
                } else {
                    warnString(message + "" + ident + temp);
                }

                messageIndex++;
                depth++;

                break;
            }
        }

        return;
    }

    private static void warnStackTrace(Object applicationId, Object message, Object in) {
        StackTraceElement ste[] = ((Throwable) in).getStackTrace();
        int depth = 0;
        int messageIndex = 0;

        for (int i = 0; i < ste.length; i++) {
            String temp = ste[i].toString();
            StringBuffer ident;
            if (((temp.indexOf("HRP") >= 0) || (temp.indexOf("NetPlat") >= 0)) && (temp.indexOf("HLogger") < 0)) {
                ident = new StringBuffer();

                for (int j = 0; j <= depth; j++) {
                    ident.append("\t");
                }
                
                if (messageIndex == 0) {
                    warnString(applicationId, (BusinessHandler.getCodeVsersion()+ ":"+message + ident + temp));
                } else {
                    warnString(applicationId, (message + "" + ident + temp));
                }

                messageIndex++;
                depth++;

                break;
            }
        }

        return;
    }

    /**
     * Logs the class and exception text on one line, then runs the full Error handling of e, so
     * the exception text appears twice.
     */
    public static void Error(Class t, Throwable e) {
        getLogger(null).error(t.toString() + "---" + e.toString());
        Error(e);
        return;
    }

    /**
     * Every error line gets the code version prefix here, including stack-frame lines and text
     * that Error has already prefixed.
     */
    private static void errorString(String in) {
        getLogger(null).error(BusinessHandler.getCodeVsersion()+ ":"+in);
        return;
    }

    private static void errorString(Object applicationId, String in) {
        getLogger(applicationId).error(BusinessHandler.getCodeVsersion()+ ":"+in);
        return;
    }

    /**
     * Routes to the stack writer for the given level using the caller's own stack; FATAL matches
     * no branch and writes nothing.
     */
    private static void trace(Object applicationId, Object in, LoggerLevel logLevel) {
        // Created only for its stack trace, which records the chain of calls that led here; it is
        // never thrown.
        Throwable ex = new Throwable();

        if (logLevel == LoggerLevel.DEBUG) {
            debugStackTrace(applicationId, in, ex);
        } else if (logLevel == LoggerLevel.INFO) {
            infoStackTrace(applicationId, in, ex);
        } else if (logLevel == LoggerLevel.WARN) {
            warnStackTrace(applicationId, in, ex);
        } else if (logLevel == LoggerLevel.ERROR) {
            // The ERROR branch passes only the throwable, so the message is not repeated; Error
            // writes the message on its own line first.
            errorStackTrace(applicationId, ex);
        }

        return;
    }

    private static void trace(Object in, LoggerLevel logLevel) {
        Throwable ex = new Throwable();

        if (logLevel == LoggerLevel.DEBUG) {
            debugStackTrace(in, ex);
        } else if (logLevel == LoggerLevel.INFO) {
            infoStackTrace(in, ex);
        } else if (logLevel == LoggerLevel.WARN) {
            warnStackTrace(in, ex);
        } else if (logLevel == LoggerLevel.ERROR) {
            errorStackTrace(ex);
        }

        return;
    }

    /**
     * synchronized so that the users check, the registration and the log4j reconfiguration happen
     * as one step when several ids are used for the first time at once.
     */
    public static synchronized void initLogger(Object applicationId, String level, String configHome) {
        // A null, blank, YXTADMIN or applicationStart id (case ignored) shares the default R
        // appender.
        if ((applicationId == null) || (applicationId.toString().trim().length() == 0)
                || applicationId.toString().equalsIgnoreCase("YXTADMIN")
                || applicationId.toString().equalsIgnoreCase("applicationStart")) {
            applicationId = "R";
        }

        // Each id configures log4j once; later calls return without change until reset clears
        // users.
        if (users.containsKey(applicationId)) {
            return;
        }

        // The new id is added before the loop, so the rebuilt configuration covers it together
        // with every earlier id.
        users.put(applicationId.toString(), applicationId.toString());

        Properties properties = new Properties();
        Properties defaultProperties = logConfig.getProperties(configHome);

        StringBuffer sb = new StringBuffer();
        // The root logger value starts with the level, and ",stdout" or ",R" is appended when that
        // id is registered, e.g. "INFO,R" once R is in users.
        sb.append(level);

        String appenderName = applicationId.toString();
        Enumeration<String> elements = users.elements();

        // one rolling file appender per user, derived from the "R" appender settings;
        // the root logger holds stdout and R, each user's appender hangs on that user's logger only
        while (elements.hasMoreElements()) {
            appenderName = elements.nextElement();

            // An id of STDOUT (any case) adds a console appender instead of a file, and its
            // pattern falls back to the R pattern when the defaults define none.
            if (appenderName.equalsIgnoreCase("STDOUT")) {
                sb.append(",stdout");
                properties.setProperty("log4j.rootLogger", (level + ",stdout"));
                properties.setProperty("log4j.appender.stdout", "org.apache.log4j.ConsoleAppender");
                properties.setProperty("log4j.appender.stdout.layout", "org.apache.log4j.PatternLayout");

                if (defaultProperties.getProperty("log4j.appender.stdout.layout.ConversionPattern") == null) {
                    properties.setProperty("log4j.appender.stdout.layout.ConversionPattern", defaultProperties
                            .getProperty("log4j.appender.R.layout.ConversionPattern"));
                } else {
                    properties.setProperty("log4j.appender.stdout.layout.ConversionPattern", defaultProperties
                            .getProperty("log4j.appender.stdout.layout.ConversionPattern"));
                }

                continue;
            }

            // R writes to the configured default file and is attached to the root logger.
            if (appenderName.equals("R")) {
                sb.append(",R");
                properties.setProperty(("log4j.appender." + appenderName + ".File"), defaultProperties
                        .getProperty("log4j.appender.R.File"));
            } else {
                // Any other id gets its own logger at the same level, an appender of the same
                // name, and a file name built from the R file with _id before .log: R file
                // logs/hrp.log with id u7 gives logs/hrp_u7.log. The R file name needs a dot for
                // lastIndexOf to find a cut point. Additivity stays at the log4j default, so these
                // messages also reach the root appenders.
                properties.setProperty(("log4j.logger." + appenderName), (level + "," + appenderName));
                properties.
                        setProperty(("log4j.appender." + appenderName + ".File"),
                                (defaultProperties.getProperty("log4j.appender.R.File")
                                .substring(0, defaultProperties.getProperty("log4j.appender.R.File").lastIndexOf(".")))
                                + "_"
                                + appenderName
                                + ".log");
            }

            // Every file appender, R included, copies the append flag, size limit, backup count
            // and pattern from the R defaults.
            properties.setProperty(("log4j.appender." + appenderName), "org.apache.log4j.RollingFileAppender");

            properties.setProperty(("log4j.appender." + appenderName + ".Append"), defaultProperties
                    .getProperty("log4j.appender.R.Append"));

            properties.setProperty(("log4j.appender." + appenderName + ".MaxFileSize"), defaultProperties
                    .getProperty("log4j.appender.R.MaxFileSize"));

            properties.setProperty(("log4j.appender." + appenderName + ".MaxBackupIndex"), defaultProperties
                    .getProperty("log4j.appender.R.MaxBackupIndex"));

            properties.setProperty(("log4j.appender." + appenderName + ".layout"), "org.apache.log4j.PatternLayout");

            properties.setProperty(("log4j.appender." + appenderName + ".layout.ConversionPattern"), defaultProperties
                    .getProperty("log4j.appender.R.layout.ConversionPattern"));
        }

        // Set last so it overrides the root value written in the STDOUT branch.
        properties.setProperty("log4j.rootLogger", sb.toString());
        PropertyConfigurator.configure(properties);

        return;
    }

    /**
     * Configures only a console appender with a fixed pattern and leaves users untouched, so a
     * later first use of an id through getLogger builds the file configuration again.
     */
    public static void initSTDOUTLogger(Object applicationId, String level) {
        Properties properties = new Properties();

        properties.setProperty("log4j.rootLogger", (level + ",stdout"));
        properties.setProperty("log4j.appender.stdout", "org.apache.log4j.ConsoleAppender");
        properties.setProperty("log4j.appender.stdout.layout", "org.apache.log4j.PatternLayout");
        properties.setProperty("log4j.appender.stdout.layout.ConversionPattern",
                "%d{MM-dd HH:mm:ss,SSS} [%p] - %m%n");

        PropertyConfigurator.configure(properties);

        return;
    }

    /**
     * Called on every write: it works out the level, makes sure the id is configured, and returns
     * the SLF4J logger whose name is the id, which matches the log4j logger set up by initLogger.
     */
    private static Logger getLogger(Object applicationId) {
        Logger logger = null;

        String level = null;

        level = logConfig.getProperties("").getProperty("log4j.rootLogger");
        if (level == null) {
            level = "WARN";
        } else {
            // The level is the text before the first comma of the root value, e.g. "DEBUG, stdout,
            // R" gives DEBUG, so the value must contain a comma.
            level = level.substring(0, level.indexOf(",")).trim();
        }

        // Applies the same mapping to R as initLogger, so the SLF4J logger name matches the
        // configured one.
        if ((applicationId == null) || applicationId.toString().equalsIgnoreCase("YXTADMIN")
                || applicationId.toString().equalsIgnoreCase("applicationStart")) {
            applicationId = "R";
        }

        initLogger(applicationId, level, "");

        logger = LoggerFactory.getLogger(applicationId.toString());

        return logger;
    }

    /**
     * Forgets which ids are configured, so each one is set up again on its next write; the current
     * log4j configuration stays as it is until then.
     */
    public static void reset() {
        users.clear();

        return;
    }
}
