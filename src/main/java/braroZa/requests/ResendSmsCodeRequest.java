/*
 * Describes one request for the networking layer: a fixed verification endpoint plus the shared
 * default user REST headers, while method, JSON body and user fall back to the interface's default
 * implementations.
 */
package braroZa.requests;

import com.github.kittinunf.fuel.core.Method;

import java.util.Map;

import braroZa.common.ApiConfig;
import braroZa.network.IRequestable;
import braroZa.room.entity.User;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class ResendSmsCodeRequest implements IRequestable {
   @Override
   @NotNull
   public Method getMethod() {
      return IRequestable.DefaultImpls.getMethod(this);
   }

   @Override
   @Nullable
   public JSONObject getJsonBody() {
      return IRequestable.DefaultImpls.getJsonBody(this);
   }

   @Override
   @Nullable
   public User getUser() {
      return IRequestable.DefaultImpls.getUser(this);
   }

   @Override
   @NotNull
   public String getUrl() {
      return "https://mobile-api.example/api/mobile/v2/phonenumber/verification";
   }

   @Override
   @NotNull
   public Map<String, Object> getHeaders() {
      // ApiConfig returns the headers without this element typing, so the map is cast through a
      // raw Map to the Map<String, Object> the interface requires; no entries are checked or
      // added.
      Map<String, Object> headers = (Map<String, Object>) (Map) ApiConfig.INSTANCE.protocolDefaultsForUserRestHeaders();
      return headers;
   }
}
