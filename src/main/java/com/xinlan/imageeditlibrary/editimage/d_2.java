package com.xinlan.imageeditlibrary.editimage;

/**
 * Stand-in: SenderFacade.sendEmojiMessage hands the sent picture's path to d_2.a().b(path), a class
 * whose name and members are scrambled and that no file holds. Nothing shows what it did with the
 * path, so this stand-in takes it and does nothing, and the message is sent as before.
 */
public final class d_2 {
    private static final d_2 INSTANCE = new d_2();

    private d_2() {
    }

    public static d_2 a() {
        return INSTANCE;
    }

    public void b(String path) {
    }
}
