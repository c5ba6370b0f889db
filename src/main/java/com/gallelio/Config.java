package com.gallelio;

/**
 * The reader's display settings (night mode, font size, line height), one instance for the app.
 * FolioActivity sets the start values, the config sheet changes them and each page applies them.
 */
public class Config {
    private static Config sConfig;

    private boolean nightMode;
    private int fontSize;
    private int lineHeight;

    public static Config getConfig() {
        if (sConfig == null) {
            sConfig = new Config();
        }
        return sConfig;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }
}
