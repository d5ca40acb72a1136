package tracing;

/**
 * Trace section: marks a region in the execution flow of the program. A region is opened with
 * {@link #begin(String)} (or {@link #beginAt(String, int)} to mark a begin in the past) and closed
 * with {@link #end()}. Usage with try-with-resources:
 *
 * <pre>{@code
 * try (TraceSection section = TraceSection.open("load")) {
 *   // load
 * }
 * }</pre>
 */
public final class TraceSection implements AutoCloseable {
  private TraceSection(String name) {
    // Beginning the section in the constructor pairs each open() with the end() in close().
    begin(name);
  }

  /**
   * Begins trace section. End with {@link #end()} method either explicitly or by using {@link
   * #open(String)} factory method.
   *
   * @param name name of trace section
   */
  public static void begin(String name) {
    Tracer.backend.begin(truncate(name));
  }

  /**
   * Begins trace section at a relative time in the past. End with {@link #end()} method either
   * explicitly or by using {@link #open(String)} factory method.
   *
   * @param name name of trace section
   * @param beginAtRelativeMicros relative time of the begin
   */
  public static void beginAt(String name, int beginAtRelativeMicros) {
    Tracer.backend.beginAt(truncate(name), beginAtRelativeMicros);
  }

  /**
   * A null name throws NullPointerException here, before the backend is reached.
   */
  private static String truncate(String name) {
    // Names longer than 127 chars are cut to 124 chars and get "..." appended.
    if (name.length() > 127) {
      return name.substring(0, 124) + "...";
    }
    return name;
  }

  /**
   * Ends trace section. Call to this method should always go along with previously called {@link
   * #begin(String)}.
   */
  public static void end() {
    Tracer.backend.end();
  }

  /**
   * Dispatches an event that marks some point in time.
   *
   * @param name event name
   * @param relativeMicros relative time of the event
   */
  public static void instant(String name, int relativeMicros) {
    Tracer.backend.instant(truncate(name), relativeMicros);
  }

  /**
   * Opens new trace section for try-with-resources.
   *
   * @param name section's name
   * @return opened section
   */
  public static TraceSection open(String name) {
    return new TraceSection(name);
  }

  /**
   * Ends trace section. Shortcut for {@link #end()}
   */
  @Override
  public void close() {
    // Each call ends one section, so calling close twice ends two.
    end();
  }
}
