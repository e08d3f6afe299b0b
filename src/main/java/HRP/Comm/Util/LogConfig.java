/*
 * Holds the process-wide log4j configuration in one eagerly created instance. setProperties stores
 * a Properties object and applies it at once through PropertyConfigurator. getProperties installs
 * the defaults from initDefaultConfig when nothing has been set yet. All three methods synchronize
 * on the instance, so configuring and reading do not interleave.
 */
package HRP.Comm.Util;

import java.io.File;
import java.util.Properties;

import org.apache.log4j.PropertyConfigurator;

/**
 * 日志配置（单例）：保存 log4j-hrp.properties 的内容并以 PropertyConfigurator 应用到 log4j。
 * 日志类以 log4j.rootLogger（"级别,appender..."）取级别，以 log4j.appender.R.* 为每个用户生成文件 appender。
 * 未设置时按 initDefaultConfig 的默认值。
 */
public class LogConfig {
	private static final LogConfig logConfig = new LogConfig();

	private Properties properties;

	private LogConfig() {
	}

	public static LogConfig createLogConfig() {
		return logConfig;
	}

	public synchronized void setProperties(Properties properties) {
		this.properties = properties;
		PropertyConfigurator.configure(properties);
	}

	/** 默认配置：INFO，控制台 + 滚动文件 hrpHome/logs/hrp.log（hrpHome 为空时放在临时目录） */
	public synchronized void initDefaultConfig(String hrpHome) {
		// A null or empty hrpHome falls back to java.io.tmpdir.
		String home = (hrpHome == null || hrpHome.length() == 0) ? System.getProperty("java.io.tmpdir") : hrpHome;
		String pattern = "%d{yyyy-MM-dd HH:mm:ss,SSS} [%p] %c - %m%n";
		Properties p = new Properties();
		p.setProperty("log4j.rootLogger", "INFO,stdout,R");
		p.setProperty("log4j.appender.stdout", "org.apache.log4j.ConsoleAppender");
		p.setProperty("log4j.appender.stdout.layout", "org.apache.log4j.PatternLayout");
		p.setProperty("log4j.appender.stdout.layout.ConversionPattern", pattern);
		p.setProperty("log4j.appender.R", "org.apache.log4j.RollingFileAppender");
		// For example, hrpHome /opt/hrp gives /opt/hrp/logs/hrp.log; the file rolls over at 10MB
		// and keeps 10 backups.
		p.setProperty("log4j.appender.R.File", new File(new File(home, "logs"), "hrp.log").getPath());
		p.setProperty("log4j.appender.R.Append", "true");
		p.setProperty("log4j.appender.R.MaxFileSize", "10MB");
		p.setProperty("log4j.appender.R.MaxBackupIndex", "10");
		p.setProperty("log4j.appender.R.layout", "org.apache.log4j.PatternLayout");
		p.setProperty("log4j.appender.R.layout.ConversionPattern", pattern);
		// Routing through setProperties both stores and applies the defaults.
		setProperties(p);
	}

	/** 当前配置；尚未设置时先以 hrpHome 建立默认配置 */
	public synchronized Properties getProperties(String hrpHome) {
		if (properties == null) {
			// hrpHome is used only on this first call; later calls return the stored configuration
			// whatever they pass.
			initDefaultConfig(hrpHome);
		}
		return properties;
	}
}
