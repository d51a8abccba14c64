package org.kymjs.chat;

/**
 * Operations of the comment keyboard and its face panel.
 */
public interface OnOperationListener {
    /**
     * @param content the non-empty text of the input box
     */
    void send(String content);

    /**
     * The delete key of the face panel was tapped.
     */
    void selectedBackSpace();
}
