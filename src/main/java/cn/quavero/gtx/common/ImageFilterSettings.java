/*
 * Holds image filter parameters as static state that the whole process shares; public getters read
 * them, and setImageFilterParam changes them, selecting a parameter by a GTXKey.FILTER CONFIG
 * code. For most parameters, -1 means restore the default, and private setters clamp each value
 * into its range before storing it. resetImageFilter sends -1 for six parameters, four through
 * this class and two through GTX.
 */
package cn.quavero.gtx.common;

import cn.quavero.gtx.GTX;
import cn.quavero.gtx.util.Logger;

public class ImageFilterSettings {
    private static float contrast = 1f;
    private static float brightness = 0f;
    private static float graphicContrast = 2.8f;
    private static float graphicBrightness = 0f;
    private static int enhanceContrast = 2;
    private static int enhanceEffects = 2;
    /**
     * wordEnhanceC and wordEnhanceWidth are public, so code can write them directly without going
     * through setImageFilterParam, and nothing clamps them.
     */
    public static int wordEnhanceC = 30;
    public static int wordEnhanceWidth = 1;

    public static float getContrast() {
        return ImageFilterSettings.contrast;
    }

    // 0.0 - 4.0 default 1.0
    private static void setContrast(final float contrast) {
        // The chained ternary clamps the value: -0.5 becomes 0, 5.2 becomes 4.0 and 2.5 is kept; a
        // NaN fails both comparisons and is stored unchanged.
        ImageFilterSettings.contrast = contrast < 0
                ? 0
                : contrast > 4.0 ? 4.0f : contrast;
    }

    public static float getBrightness() {
        return ImageFilterSettings.brightness;
    }

    // -1.0 - 1.0
    private static void setBrightness(final float brightness) {
        ImageFilterSettings.brightness = brightness < -1.0f
                ? -1.0f
                : brightness > 1.0 ? 1.0f : brightness;
    }

    public static int getEnhanceContrast() {
        return ImageFilterSettings.enhanceContrast;
    }

    // 2 - 5
    private static void setEnhanceContrast(final int enhanceContrast) {
        // Math.max raises the value to at least 2, then Math.min caps it at 5: 9 gives 5, 1 gives
        // 2, and 3 stays 3.
        ImageFilterSettings.enhanceContrast = Math.min(Math.max(enhanceContrast, 2), 5);
    }

    public static int getEnhanceEffects() {
        return ImageFilterSettings.enhanceEffects;
    }

    // 2 - 20
    private static void setEnhanceEffects(final int enhanceEffects) {
        // This is the same clamp with bounds 2 and 20, so 25 gives 20.
        ImageFilterSettings.enhanceEffects = Math.min(Math.max(enhanceEffects, 2), 20);
    }

    public static float getGraphicContrast() {
        return ImageFilterSettings.graphicContrast;
    }

    // 0.0 - 4.0
    private static void setGraphicContrast(final float graphicContrast) {
        ImageFilterSettings.graphicContrast = graphicContrast < 0
                ? 0
                : graphicContrast > 4.0 ? 4.0f : graphicContrast;
    }

    public static float getGraphicBrightness() {
        return ImageFilterSettings.graphicBrightness;
    }

    // -1.0 - 1.0
    private static void setGraphicBrightness(final float graphicBrightness) {
        ImageFilterSettings.graphicBrightness = graphicBrightness < -1.0f
                ? -1.0f
                : graphicBrightness > 1.0 ? 1.0f : graphicBrightness;
    }

    /**
     * The word enhance parameters are not reset here and keep their current values.
     */
    public static void resetImageFilter() {
        setImageFilterParam(GTXKey.FILTER.CONFIG_CONTRAST, -1);
        setImageFilterParam(GTXKey.FILTER.CONFIG_BRIGHTNESS, -1);
        setImageFilterParam(GTXKey.FILTER.CONFIG_ENHANCE_CONTRAST, -1);
        setImageFilterParam(GTXKey.FILTER.CONFIG_ENHANCE_EFFECTS, -1);
        GTX.setImageFilterParam(GTXKey.FILTER.CONFIG_GRAPHIC_CONTRAST, -1);
        GTX.setImageFilterParam(GTXKey.FILTER.CONFIG_GRAPHIC_BRIGHTNESS, -1);
    }

    /**
     * Each branch logs the value stored after clamping, not the value passed in.
     */
    public static void setImageFilterParam(final int paramType, final float parm) {
        switch (paramType) {
            case GTXKey.FILTER.CONFIG_CONTRAST:
                // -1 stands for the default 1.0, so -1 itself can never be stored; other values
                // pass through the clamp, so 6 is stored as 4.0.
                ImageFilterSettings.setContrast(parm == -1 ? 1f : parm);
                Logger.log("Image Filter set contrast：" + ImageFilterSettings.getContrast());
                break;
            case GTXKey.FILTER.CONFIG_BRIGHTNESS:
                // Since -1 is the sentinel, asking for brightness -1.0 stores the default 0.0 and
                // not the lower bound; -0.99 is stored as given.
                ImageFilterSettings.setBrightness(parm == -1 ? 0f : parm);
                Logger.log("Image Filter set brightness：" + ImageFilterSettings.getBrightness());
                break;
            case GTXKey.FILTER.CONFIG_ENHANCE_CONTRAST:
                // The cast cuts the float to an int before clamping, so 4.9 becomes 4.
                ImageFilterSettings.setEnhanceContrast(parm == -1 ? 2 : (int) parm);
                Logger.log("Image Filter set enhance contrast：" + ImageFilterSettings.getEnhanceContrast());
                break;
            case GTXKey.FILTER.CONFIG_ENHANCE_EFFECTS:
                ImageFilterSettings.setEnhanceEffects(parm == -1 ? 2 : (int) parm);
                Logger.log("Image Filter set enhance effects：" + ImageFilterSettings.getEnhanceEffects());
                break;
            case GTXKey.FILTER.CONFIG_WORD_ENHANCE_C:
                // There is no sentinel and no clamp here: -1 is stored as -1, and the cast drops
                // any fraction.
                ImageFilterSettings.setWordEnhanceC((int) parm);
                Logger.log("Image Filter set wordEnhanceC：" + ImageFilterSettings.getWordEnhanceC());
                break;
            case GTXKey.FILTER.CONFIG_WORD_ENHANCE_WIDTH:
                ImageFilterSettings.setWordEnhanceWidth((int) parm);
                Logger.log("Image Filter set enhance effects：" + ImageFilterSettings.getWordEnhanceWidth());
                break;
            case GTXKey.FILTER.CONFIG_GRAPHIC_CONTRAST:
                ImageFilterSettings.setGraphicContrast(parm == -1 ? 1f : parm);
                Logger.log("Image Filter set graphic contrast：" + ImageFilterSettings.getGraphicContrast());
                break;
            case GTXKey.FILTER.CONFIG_GRAPHIC_BRIGHTNESS:
                ImageFilterSettings.setGraphicBrightness(parm == -1 ? 0f : parm);
                Logger.log("Image Filter set graphic brightness：" + ImageFilterSettings.getGraphicBrightness());
                break;
            default:
                break;
        }
    }

    private static int getWordEnhanceC() {
        return wordEnhanceC;
    }

    private static void setWordEnhanceC(int wordEnhanceC) {
        ImageFilterSettings.wordEnhanceC = wordEnhanceC;
    }

    private static int getWordEnhanceWidth() {
        return wordEnhanceWidth;
    }

    private static void setWordEnhanceWidth(int wordEnhanceWidth) {
        ImageFilterSettings.wordEnhanceWidth = wordEnhanceWidth;
    }
}
