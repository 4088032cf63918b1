// Stand-in host: where the lines players see go (standard output unless redirected).
package hote;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class Sortie {
    private static Consumer<String> cible = System.out::println;

    private Sortie() {
    }

    /** One line of what players see: chat, action bar, command feedback, screens, deaths. */
    public static synchronized void dire(String ligne) {
        cible.accept(ligne);
    }

    /** Sends the following lines to cible instead (tests capture them). */
    public static synchronized void rediriger(Consumer<String> nouvelle) {
        cible = nouvelle;
    }

    /** Runs action and returns the lines said meanwhile; they go nowhere else. */
    static synchronized List<String> capturer(Runnable action) {
        Consumer<String> avant = cible;
        List<String> dites = new ArrayList<>();
        cible = dites::add;
        try {
            action.run();
        } finally {
            cible = avant;
        }
        return dites;
    }
}
