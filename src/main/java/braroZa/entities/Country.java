/*
 * Immutable pair of a country name and country code, either of which may be null; the constructor
 * takes the name first and the code second, the reverse of the field order.
 */
package braroZa.entities;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public final class Country implements Serializable {
   @Nullable
   public final String countryCode;
   @Nullable
   public final String countryName;

   @Nullable
   public final String getCountryCode() {
      return this.countryCode;
   }

   @Nullable
   public final String getCountryName() {
      return this.countryName;
   }

   public Country(@Nullable String countryName, @Nullable String countryCode) {
      this.countryName = countryName;
      this.countryCode = countryCode;
   }
}
