/*
 * Pairs a country code with a language name in two public, mutable fields. compareTo returns 0 for
 * any two instances, so a stable sort by natural order keeps them in their input order.
 */
package com.galnetor.models;

public class LanguageModel implements Comparable<LanguageModel> {

  public LanguageModel(String countryCode, String language) {
    this.countryCode = countryCode;
    this.language = language;
  }

  public String countryCode;
  public String language;

  @Override
  public String toString() {
    return "LanguageModel{" +
        "countryCode='" + countryCode + '\'' +
        ", language='" + language + '\'' +
        '}';
  }

  @Override
  public int compareTo(LanguageModel o) {
    return 0;
  }
}
