/*
 * Assembles one ScripPacket for the given user as a fixed print layout. buildPacket appends a
 * header (the bundled logo dithered to 384 wide, the current time and a dashed line), then the
 * supplied image dithered to 576 wide, then an add-friend block. Every add method appends to the
 * same packet field. A second buildPacket or a separate add call therefore repeats elements
 * instead of starting over.
 */
package cn.quavero.XGWangYi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.NotebookEditText.ScripContent;
import cn.quavero.XGWangYi.entity.NotebookEditText.ScripPacket;
import cn.quavero.gtx.GTX;
import cn.quavero.gtx.GTXScripElement;
import cn.quavero.gtx.common.GTXKey;

public class DraftScripBuilder {
    ScripPacket packet = new ScripPacket();
    Bitmap image;
    String userId;

    /**
     * The content object must exist before any add method runs, since they all append to
     * packet.content.
     */
    public DraftScripBuilder(String userId, Bitmap image) {
        packet.setContent(new ScripContent());
        packet.setUserId(userId);
        this.userId = userId;
        this.image = image;
    }

    public void addFriendInvite(Context context) {

        GTXScripElement txt = new GTXScripElement(GTXKey.PRINT.TEXT, "  " + context.getResources().getString(R.string.draft_scrip_add_firend));
        packet.content.addGTXScripElement(txt);
        // The QR code carries "AF#" followed by the user id given to the constructor.
        String addFriendUrl = "AF#" + userId;
        GTXScripElement qrCodeElement = new GTXScripElement(GTXKey.PRINT.QRCODE, addFriendUrl);
        packet.content.addGTXScripElement(qrCodeElement);
        DebugLog.logMessage("漂流纸条二维码 qrCode mSubContent:" + userId);

        txt = new GTXScripElement(GTXKey.PRINT.TEXT, " \r");
        packet.content.addGTXScripElement(txt);

        GTXScripElement feedScript = new GTXScripElement(GTXKey.ICON_ID.DASH_LINE, GTXKey.PRINT.ICON);
        packet.content.addGTXScripElement(feedScript);

        txt = new GTXScripElement(GTXKey.PRINT.TEXT, " \r");
        packet.content.addGTXScripElement(txt);

        GTXScripElement endScript = new GTXScripElement(GTXKey.ICON_ID.GUGU_LOGO_OTHER, GTXKey.PRINT.ICON);
        packet.content.addGTXScripElement(endScript);
    }

    public void addLogoHeader(Context context) {
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.draft_scrip_logo);
        // The logo is dithered at width 384 while the main image uses 576; only imageString of the
        // result is kept.
        String logoImageString = GTX.doImageToDither(logo, null, 384, true).imageString;
        GTXScripElement logoElement = new GTXScripElement(GTXKey.PRINT.IMAGE, logoImageString);
        packet.content.addGTXScripElement(logoElement);

        String timeString = CommonUtils.formatNowDateTime();
        GTXScripElement elementTime = new GTXScripElement(GTXKey.PRINT.TEXT, timeString);
        packet.content.addGTXScripElement(elementTime);

        GTXScripElement feedScript = new GTXScripElement(GTXKey.ICON_ID.DASH_LINE, GTXKey.PRINT.ICON);
        packet.content.addGTXScripElement(feedScript);
    }

    /**
     * The order is fixed: header, then image, then invite. The packet field itself is returned,
     * not a copy.
     */
    public ScripPacket buildPacket(Context context) {
        addLogoHeader(context);

        String imageString = GTX.doImageToDither(image, null, 576, true).imageString;
        GTXScripElement mImageElement = new GTXScripElement(GTXKey.PRINT.IMAGE, imageString);
        packet.content.addGTXScripElement(mImageElement);

        addFriendInvite(context);
        return packet;
    }
}
