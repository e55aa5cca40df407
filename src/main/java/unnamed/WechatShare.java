/*
 * Shares a web page to WeChat through a static IWXAPI, which register must create before
 * shareWebpage runs. shareWebpage wraps the URL, title and description in a media message. It then
 * attaches a thumbnail and sends the request to either a chat or the timeline.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quatedor.customer.R;

public class WechatShare {
  public static final int SCENE_SESSION = 0; // 回话
  public static final int SCENE_TIMELINE = 1; // 朋友圈
  private static IWXAPI api;

  public static void register(Context context) {
    // Replaces any earlier api instance.
    api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
  }

  public static void shareWebpage(
      Context context,
      final int scene,
      String webpageUrl,
      String title,
      String transaction,
      String description,
      Bitmap thumbImage
  ) {
    WXWebpageObject webpage = new WXWebpageObject();
    webpage.webpageUrl = webpageUrl;

    WXMediaMessage message = new WXMediaMessage(webpage);
    message.description = description;
    message.title = title;
    Bitmap bitmap;
    // Without a thumbnail the app logo resource is decoded; a supplied bitmap goes through
    // BitmapUtils.compressBitmap first.
    if (thumbImage == null)
      bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_app_logo);
    else
      bitmap = BitmapUtils.compressBitmap(thumbImage);
    message.setThumbImage(bitmap);

    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = transaction;
    req.message = message;
    if (scene == SCENE_TIMELINE) {
      // 如果当前微信版本不支持，则进行提示
      if (api.getWXAppSupportAPI() < 0x21020001) {
        ToastUtils.showToast(context, "您的微信版本不支持分享到朋友圈");
        return;
      }
      req.scene = SendMessageToWX.Req.WXSceneTimeline;
    } else {
      req.scene = SendMessageToWX.Req.WXSceneSession;
    }
    api.sendReq(req);
  }
}
