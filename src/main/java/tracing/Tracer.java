package tracing;

import java.io.PrintStream;

/** Trace backend: writes each event as one line to a stream. */
public final class Tracer {
  /** Receives every event of {@link TraceSection}; writes to standard error by default. */
  public static Tracer backend = new Tracer(System.err);

  private final PrintStream out;
  private final long startNanos = System.nanoTime();

  /** Creates a tracer on {@code out}, whose times count from now. */
  public Tracer(PrintStream out) {
    this.out = out;
  }

  /** Writes a begin of section {@code name} now. */
  public void begin(String name) {
    write(0, "B " + name);
  }

  /** Writes a begin of section {@code name} at now plus {@code relativeMicros}. */
  public void beginAt(String name, int relativeMicros) {
    write(relativeMicros, "B " + name);
  }

  /** Writes an end of the last begun section now. */
  public void end() {
    write(0, "E");
  }

  /** Writes an instant event {@code name} at now plus {@code relativeMicros}. */
  public void instant(String name, int relativeMicros) {
    write(relativeMicros, "I " + name);
  }

  private void write(int relativeMicros, String event) {
    long micros = (System.nanoTime() - startNanos) / 1000 + relativeMicros;
    out.println(micros + " " + Thread.currentThread().getName() + " " + event);
  }
}
