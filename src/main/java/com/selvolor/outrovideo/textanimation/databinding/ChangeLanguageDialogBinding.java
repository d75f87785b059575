/*
 * Creates the change-language dialog binding, either by inflating R.layout.change_language_dialog
 * through ViewDataBinding.inflateInternal or by wrapping a tree already inflated from it through
 * ViewDataBinding.bind. The overloads that take no component pass
 * DataBindingUtil.getDefaultComponent(), and all of them give back this type with the close
 * button, search field, list and done text as final fields.
 */
package com.selvolor.outrovideo.textanimation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.selvolor.outrovideo.textanimation.R;

/**
 * Binding for R.layout.change_language_dialog: the search field, the language list and the
 * close and done buttons of the change-language dialog.
 */
public abstract class ChangeLanguageDialogBinding extends ViewDataBinding {
  @NonNull
  public final ImageView buttonClose;

  @NonNull
  public final EditText editSearch;

  @NonNull
  public final RecyclerView recyclerLanguage;

  @NonNull
  public final TextView textDone;

  /**
   * The subclass supplies the views in this order, buttonClose, editSearch, recyclerLanguage,
   * textDone; each is set once.
   */
  protected ChangeLanguageDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView buttonClose, EditText editSearch, RecyclerView recyclerLanguage, TextView textDone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonClose = buttonClose;
    this.editSearch = editSearch;
    this.recyclerLanguage = recyclerLanguage;
    this.textDone = textDone;
  }

  /**
   * Inflates with no parent, so nothing is attached and no container supplies layout params.
   */
  @NonNull
  public static ChangeLanguageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ChangeLanguageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the tree is added to root before the binding comes back.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChangeLanguageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ChangeLanguageDialogBinding>inflateInternal(inflater, R.layout.change_language_dialog, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ChangeLanguageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the overload above with a null parent and attachToRoot false.
    return ViewDataBinding.<ChangeLanguageDialogBinding>inflateInternal(inflater, R.layout.change_language_dialog, null, false, component);
  }

  /**
   * view must be the root of a change_language_dialog tree; the binding found for that layout id
   * is cast to this type.
   */
  public static ChangeLanguageDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChangeLanguageDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (ChangeLanguageDialogBinding)bind(component, view, R.layout.change_language_dialog);
  }
}
