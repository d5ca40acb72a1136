import tracing.TraceSection;

/** Writes a short trace to standard error. */
public class Example {
  public static void main(String[] args) {
    try (TraceSection load = TraceSection.open("load")) {
      TraceSection.beginAt("read", -250);
      TraceSection.instant("read done", 0);
      TraceSection.end();
      TraceSection.begin("parse");
      TraceSection.end();
    }
  }
}
