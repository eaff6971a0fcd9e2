// Stand-in for Mob ShareSDK's OnekeyShare (sharing, not rebuilt): it keeps what is set, and show()
// tells the user that sharing is not available.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

public class OnekeyShare {
    private String title, titleUrl, text, url, imageUrl, imagePath, platform;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void show(Context context) {
        Toast.makeText(context, (platform == null ? "Sharing" : platform + " sharing") + " is not available", Toast.LENGTH_SHORT).show();
    }
}
