package pellevan.saykit.core;

/**
 * The report scheduler the dependency containers hand out (AppServices3.getReportScheduler).
 */
public interface ReportScheduler {
}
