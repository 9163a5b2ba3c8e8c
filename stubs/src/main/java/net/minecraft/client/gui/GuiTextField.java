// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client.gui;

// A one-line text box: typing inserts at the cursor, Backspace/Delete remove, Left/Right/Home/End move.
public class GuiTextField extends Gui {
    private final FontRenderer font;
    public int field_146209_f, field_146210_g; // x, y
    public int field_146218_h, field_146219_i; // width, height
    private String text = "";
    private int maxLength = 32;
    private int cursor;
    private boolean focused;

    public GuiTextField(int id, FontRenderer font, int x, int y, int width, int height) {
        this.font = font;
        this.field_146209_f = x;
        this.field_146210_g = y;
        this.field_146218_h = width;
        this.field_146219_i = height;
    }

    public void func_146180_a(String s) { // setText
        text = s.length() > maxLength ? s.substring(0, maxLength) : s;
        cursor = text.length();
    }

    public String func_146179_b() { return text; } // getText

    public void func_146203_f(int length) { // setMaxStringLength
        maxLength = length;
        if (text.length() > length) text = text.substring(0, length);
        if (cursor > text.length()) cursor = text.length();
    }

    public void func_146195_b(boolean f) { focused = f; } // setFocused
    public boolean func_146206_l() { return focused; }    // isFocused
    public void func_146190_e(int pos) { cursor = Math.max(0, Math.min(text.length(), pos)); } // setCursorPosition
    public void func_146178_a() { }                       // updateCursorCounter

    // writeText: inserts at the cursor, cut to the free room.
    public void func_146191_b(String s) {
        StringBuilder add = new StringBuilder();
        for (char c : s.toCharArray()) if (allowed(c)) add.append(c);
        int room = maxLength - text.length();
        String ins = add.length() > room ? add.substring(0, Math.max(0, room)) : add.toString();
        text = text.substring(0, cursor) + ins + text.substring(cursor);
        cursor += ins.length();
    }

    private void deleteChars(int n) { // negative: before the cursor
        if (text.isEmpty()) return;
        int a = n < 0 ? Math.max(0, cursor + n) : cursor;
        int b = n < 0 ? cursor : Math.min(text.length(), cursor + n);
        text = text.substring(0, a) + text.substring(b);
        cursor = a;
    }

    private static boolean allowed(char c) { return c != '\u00a7' && c >= ' ' && c != 127; }

    // textboxKeyTyped: true when the (focused) box used the key.
    public boolean func_146201_a(char c, int keyCode) {
        if (!focused) return false;
        switch (keyCode) {
            case 14: deleteChars(-1); return true;               // Backspace
            case 211: deleteChars(1); return true;               // Delete
            case 203: func_146190_e(cursor - 1); return true;    // Left
            case 205: func_146190_e(cursor + 1); return true;    // Right
            case 199: cursor = 0; return true;                   // Home
            case 207: cursor = text.length(); return true;       // End
            default:
                if (allowed(c)) {
                    func_146191_b(Character.toString(c));
                    return true;
                }
                return false;
        }
    }

    // mouseClicked: a left click focuses the box when inside, unfocuses it when outside.
    public boolean func_146192_a(int mouseX, int mouseY, int button) {
        boolean inside = mouseX >= field_146209_f && mouseX < field_146209_f + field_146218_h
            && mouseY >= field_146210_g && mouseY < field_146210_g + field_146219_i;
        func_146195_b(inside);
        if (focused && inside && button == 0) {
            int rel = mouseX - field_146209_f - 4;
            func_146190_e(font == null ? text.length() : font.func_78269_a(text, Math.max(0, rel)).length());
            return true;
        }
        return false;
    }

    // drawTextBox
    public void func_146194_f() {
        if (font != null) font.func_175063_a(text, field_146209_f + 4, field_146210_g + (field_146219_i - 8) / 2, 0xE0E0E0);
    }
}
