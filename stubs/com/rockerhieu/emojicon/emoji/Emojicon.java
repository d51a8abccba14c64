// Stand-in for the app's fork of emojicon (com.rockerhieu.emojicon), not served by Maven Central (1.3.1 there lacks these members): only the members the app calls.
package com.rockerhieu.emojicon.emoji;

import java.io.Serializable;

/** One face: its drawable, the code inserted into text (e.g. "[微笑]") and the name shown to users. */
public class Emojicon implements Serializable {
    private final int icon;
    private final String name;
    private final String showName;

    public Emojicon(int icon, String name, String showName) {
        this.icon = icon;
        this.name = name;
        this.showName = showName;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getShowName() {
        return showName;
    }
}
