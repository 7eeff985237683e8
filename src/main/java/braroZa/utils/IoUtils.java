/*
 * Singleton helper that turns a Base64 string into bytes, returning null without decoding when the
 * input is null or empty.
 */
package braroZa.utils;

import android.text.TextUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IoUtils {
   @NotNull
   public static final IoUtils INSTANCE;

   @Nullable
   public final byte[] convertBase64StringToBytes(@Nullable String base64) {
      byte[] bytes;
      if (TextUtils.isEmpty(base64)) {
         bytes = null;
      } else {
         bytes = Base64.decode(base64, 0);
      }

      return bytes;
   }

   static {
      // Built once in the static initializer, so INSTANCE is set before any call reaches it.
      IoUtils instance = new IoUtils();
      INSTANCE = instance;
   }
}
