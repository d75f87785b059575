/*
 * Holds the list of languages offered for selection, each as a display name, a language code and a
 * country code, with a Default entry first.
 */
package com.selvolor.outrovideo.textanimation.data.entities

/**
 * Unlike the filter and frame entities, this class is not Parcelable. langLocate is a var and can
 * be reassigned on an instance, while langName and country are fixed. Data class equality compares
 * all three.
 */
data class LanguageEntity(val langName: String, var langLocate: String, val country: String) {

    companion object {

        /**
         * Builds a new list on each call, with Default (code "default", empty country) at index 0.
         * Several entries share both codes: for example, French-France and French - Canada both
         * use fr and fr, and Spanish and Spanish-US both use es and es. For these, only langName
         * tells them apart.
         */
        fun getLanguage(): List<LanguageEntity> = listOf(
            LanguageEntity("Default", "default", ""),
            LanguageEntity("English", "en", "US"),
            LanguageEntity("German-Germany ", "de", "de"),
            LanguageEntity("Russian - Russian", "ru", "ru"),
            LanguageEntity("Finnish - Finland", "fi", "fi"),
            LanguageEntity("Portuguese-Brazil", "pt", "pt"),
            LanguageEntity("Croatian", "hr", "hr"),
            LanguageEntity("French-France", "fr", "fr"),
            LanguageEntity("Ukrainian", "uk", "UA"),
            LanguageEntity("Slovak", "sk", "sk"),
            LanguageEntity("Slovenian", "sl", "sl"),
            LanguageEntity("Indonesian", "in", "in"),
            LanguageEntity("Catalan", "ca", "ca"),
            LanguageEntity("Korean - South Korea", "ko", "KR"),
            LanguageEntity("Afrikaans", "af", "af"),
            LanguageEntity("Italian - Italy", "it", "it"),
            LanguageEntity("Amharic", "am", "am"),
            LanguageEntity("French - Canada", "fr", "fr"),
            LanguageEntity("Spanish", "es", "es"),
            LanguageEntity("Czech - Czech Republic", "cs", "CZ"),
            LanguageEntity("Portuguese - Portugal", "pt", "pt"),
            LanguageEntity("Japanese", "ja", "JP"),
            LanguageEntity("Persian", "fa", "IR"),
            LanguageEntity("Romanian", "ro", "ro"),
            LanguageEntity("Spanish-US", "es", "es"),
            LanguageEntity("Dutch - Netherlands", "nl", "nl"),
            LanguageEntity("Turkish - Turkey", "tr", "tr"),
            LanguageEntity("Việt Nam", "vi", "VN")

            )

    }



}
