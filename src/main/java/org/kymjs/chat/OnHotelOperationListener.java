package org.kymjs.chat;

/**
 * Operations of HotelChatKeyboard, the input bar of the hotel chat.
 */
public interface OnHotelOperationListener {
    /**
     * @param content the non-empty text of the input box
     */
    void send(String content);

    /**
     * The soft keyboard opened with a new height; the caller keeps it so the next chat can size
     * its panel before the keyboard has been seen.
     */
    void saveKeyBoardHeight(int height);

    void contactHotel();

    void sendPosition();
}
