/*
 * Mutable holder for sign-up input: a country given at construction, plus an email and number
 * filled in later through setters, any of which may be null.
 */
package braroZa.entities;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public final class Registration implements Serializable {
   @Nullable
   public Country country;
   @Nullable
   public String email;
   @Nullable
   public String number;

   @Nullable
   public final Country getCountry() {
      return this.country;
   }

   public final void setCountry(@Nullable Country country) {
      this.country = country;
   }

   @Nullable
   public final String getEmail() {
      return this.email;
   }

   public final void setEmail(@Nullable String email) {
      this.email = email;
   }

   @Nullable
   public final String getNumber() {
      return this.number;
   }

   public final void setNumber(@Nullable String number) {
      this.number = number;
   }

   /**
    * Only the country is set here; email and number stay null until their setters run.
    */
   public Registration(@Nullable Country country) {
      this.country = country;
   }
}
