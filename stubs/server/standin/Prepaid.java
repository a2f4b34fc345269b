package standin;

import static standin.StandIn.*;

import com.example.lenovo.tektayapoint.MessLokal;

// The stand-in's messages and pages for the prepaid purchase jobs (see StandIn).
class Prepaid {
    static void register() {
    }

    /** A prepaid inquiry (0200/380000); false when the message is a bill's (Bills). */
    static boolean inquiry(MessLokal q, Member m, Reply r) {
        return false;
    }

    /** A prepaid purchase (0200/170000); false when the message pays a bill (Bills). */
    static boolean pay(MessLokal q, Member m, Reply r) {
        return false;
    }
}
