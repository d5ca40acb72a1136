/*
 * Tests point the shared static Tracer.backend at a Tracer writing into an in-memory buffer, call
 * TraceSection, then check the lines written. The old backend is kept per instance and put back
 * after each test. events() keeps only kind and name of each line; time() reads a line's leading
 * microsecond stamp.
 */
package tracing;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TraceSectionTest {
  /**
   * JUnit 4 builds a new instance per test, so this runs before traceToBuffer replaces the
   * backend.
   */
  private final Tracer saved = Tracer.backend;
  private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

  @Before
  public void traceToBuffer() {
    Tracer.backend = new Tracer(new PrintStream(buffer, true));
  }

  @After
  public void restore() {
    Tracer.backend = saved;
  }

  // Kind and name of each line on this thread, each ended by ';'.
  private String events() {
    String thread = Thread.currentThread().getName();
    // The optional minus allows negative stamps; "-3 main B a" plus line break becomes "B a;".
    return buffer.toString().replaceAll("-?\\d+ " + thread + " (.*)\\R", "$1;");
  }

  private long time(int line) {
    return Long.parseLong(buffer.toString().split("\\R")[line].split(" ")[0]);
  }

  @Test
  public void beginEnd() {
    TraceSection.begin("a");
    TraceSection.end();
    assertEquals("B a;E;", events());
  }

  @Test
  public void beginAtIsInThePast() {
    TraceSection.beginAt("a", -5000);
    TraceSection.instant("now", 0);
    assertEquals("B a;I now;", events());
    // The begin line is stamped 5000 microseconds before its write, so the later line is at least
    // that far ahead.
    assertTrue(time(1) - time(0) >= 5000);
  }

  @Test
  public void instantAtRelativeTime() {
    TraceSection.instant("later", 1_000_000);
    TraceSection.instant("now", 0);
    assertEquals("I later;I now;", events());
    assertTrue(time(0) > time(1));
  }

  @Test
  public void openEndsWithBlock() {
    try (TraceSection section = TraceSection.open("a")) {
      TraceSection.instant("in", 0);
    }
    assertEquals("B a;I in;E;", events());
  }

  @Test
  public void namesKeepAtMost127Chars() {
    String kept = new String(new char[127]).replace('\0', 'k');
    String cut = new String(new char[128]).replace('\0', 'c');
    TraceSection.begin(kept);
    TraceSection.instant(cut, 0);
    // A 128-character name becomes 124 characters plus "...", 127 in all.
    assertEquals("B " + kept + ";I " + cut.substring(0, 124) + "...;", events());
    buffer.reset();
    try {
      TraceSection.beginAt(null, 0);
      fail();
    } catch (NullPointerException expected) {
      // A null name must throw before anything reaches the buffer.
      assertEquals(0, buffer.size());
    }
  }
}
