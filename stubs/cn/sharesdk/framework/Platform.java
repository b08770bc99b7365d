// Stand-in for ShareSDK: one sign-in/share platform. With no account (the normal case, as no
// platform app or network service is reachable) every action ends in onCancel, as when the user
// cancels; an account given by a test through ShareSDK.setTestAccount makes showUser fill getDb()
// and end in onComplete with the user map, and share end in onComplete.
package cn.sharesdk.framework;

import android.util.Log;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_SHARE = 9;
    public static final int ACTION_USER_INFOR = 8;
    public static final int SHARE_WEBPAGE = 4;

    /** What to share. */
    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }
    }

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Whether to sign in through the platform's app; there is none here, so it changes nothing. */
    public void SSOSetting(boolean disable) {
    }

    /** Signs in if needed and fetches the user's profile (account may be null: the signed-in user). */
    public void showUser(String account) {
        String[] user = ShareSDK.testAccount(getName());
        if (user == null) {
            if (listener != null) {
                listener.onCancel(this, ACTION_USER_INFOR);
            }
            return;
        }
        db.fill(user[0], user[1], user[2], user[3]);
        HashMap<String, Object> res = new HashMap<>();
        res.put("id", user[0]);
        res.put("nickname", user[1]);
        res.put("icon", user[2]);
        if (listener != null) {
            listener.onComplete(this, ACTION_USER_INFOR, res);
        }
    }

    public void share(ShareParams params) {
        Log.d("ShareSDK", getName() + " share " + params.params);
        if (listener == null) {
            return;
        }
        // onError is never called here, unlike ShareSDK, which reports failures through it.
        if (ShareSDK.testAccount(getName()) == null) {
            listener.onCancel(this, ACTION_SHARE);
        } else {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }
}
