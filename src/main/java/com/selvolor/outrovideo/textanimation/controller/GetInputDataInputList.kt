/*
 * A Gson type token that keeps the generic type ArrayList of String for deserializing.
 */
package com.selvolor.outrovideo.textanimation.controller

import com.google.gson.reflect.TypeToken
import java.util.ArrayList

class GetInputDataInputList: TypeToken<ArrayList<String>>()
