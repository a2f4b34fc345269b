package standin;

// The stand-in's messages and pages for one group of jobs (see StandIn).
class Points {
    static void register() {
    }
}
