/*
 * Declares a Dagger component tree with a singleton root and child subcomponents for
 * activity-retained, activity, fragment, view, view-with-fragment, ViewModel and service
 * lifetimes. Each nested module binds a Hilt builder type to one subcomponent's Builder and names
 * that subcomponent, which is how a parent creates its child: SingletonC installs the retained and
 * service builder modules, ActivityRetainedC the activity and ViewModel ones, ActivityC the
 * fragment and view ones, and FragmentC the view-with-fragment one. Each screen's injector
 * interface sits on the component whose scope matches that screen, and children see their
 * ancestors' bindings.
 */
package com.selvolor.outrovideo.textanimation;

import com.selvolor.outrovideo.textanimation.core.base.BillingActivity_GeneratedInjector;
import com.selvolor.outrovideo.textanimation.di.CoroutineScopeModule;
import com.selvolor.outrovideo.textanimation.di.NetworkModule;
import com.selvolor.outrovideo.textanimation.di.RepositoryModule;
import com.selvolor.outrovideo.textanimation.ui.activity.download.DownloadTemplateActivity_GeneratedInjector;
import com.selvolor.outrovideo.textanimation.ui.activity.download.DownloadTemplateViewModel_HiltModules;
import com.selvolor.outrovideo.textanimation.ui.activity.language.LanguageSelectionActivity_GeneratedInjector;
import com.selvolor.outrovideo.textanimation.ui.activity.language.LanguageSettingActivity_GeneratedInjector;
import com.selvolor.outrovideo.textanimation.ui.activity.language.LanguageViewModel_HiltModules;
import com.selvolor.outrovideo.textanimation.ui.activity.onboarding.OnboardingActivity_GeneratedInjector;
import com.selvolor.outrovideo.textanimation.ui.activity.result.ResultActivity_GeneratedInjector;
import com.selvolor.outrovideo.textanimation.ui.activity.result.ResultViewModel_HiltModules;
import com.selvolor.outrovideo.textanimation.ui.activity.splash.SplashActivity_GeneratedInjector;
import com.selvolor.outrovideo.textanimation.ui.activity.splash.SplashViewModel_HiltModules;
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity_GeneratedInjector;
import com.selvolor.outrovideo.textanimation.ui.activity.template.TemplateViewModel_HiltModules;
import com.selvolor.outrovideo.textanimation.ui.edit.VideoEditorFragment_GeneratedInjector;
import com.selvolor.outrovideo.textanimation.ui.edit.VideoEditorViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class EffectMakerApplication_HiltComponents {
  /**
   * The private constructor blocks instances; the outer class only groups the nested types.
   */
  private EffectMakerApplication_HiltComponents() {
  }

  /**
   * Activity-scoped child of ActivityRetainedC. Implementing each activity's injector interface
   * gives this component that activity's inject method, so a new activity's injector must be
   * listed here to be injected; the entry-point interfaces let Hilt's managers fetch default
   * ViewModel factories and the fragment and view builders from it.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements BillingActivity_GeneratedInjector,
      DownloadTemplateActivity_GeneratedInjector,
      LanguageSelectionActivity_GeneratedInjector,
      LanguageSettingActivity_GeneratedInjector,
      OnboardingActivity_GeneratedInjector,
      ResultActivity_GeneratedInjector,
      SplashActivity_GeneratedInjector,
      HomeTemplateActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Extending ActivityComponentBuilder lets code that knows only Hilt's builder type create
    // ActivityC; ActivityCBuilderModule binds the two.
    @Subcomponent.Builder
    abstract interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Fragment-scoped child of ActivityC, reached through FragmentCBuilderModule;
   * VideoEditorFragment is its only injector, and it can create ViewWithFragmentC through its own
   * module.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements VideoEditorFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * View-scoped child reachable only from FragmentC, since ViewWithFragmentCBuilderModule is
   * installed only there; it adds no modules or injectors, so it offers just the bindings of its
   * ancestors.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * View-scoped child of ActivityC via ViewCBuilderModule; unlike ViewWithFragmentC it has no
   * fragment parent, and it adds no modules of its own.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Each BindsModule here adds one ViewModel binding to this ViewModel-scoped component, and
   * ViewModelFactoriesEntryPoint lets HiltViewModelFactory read them; the matching KeyModule
   * entries are installed on ActivityRetainedC instead, and both lists name the same six
   * ViewModels.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          DownloadTemplateViewModel_HiltModules.BindsModule.class,
          LanguageViewModel_HiltModules.BindsModule.class,
          ResultViewModel_HiltModules.BindsModule.class,
          SplashViewModel_HiltModules.BindsModule.class,
          TemplateViewModel_HiltModules.BindsModule.class,
          VideoEditorViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // ViewModelCBuilderModule binds this Builder to ViewModelComponentBuilder, so
    // ActivityRetainedC creates ViewModelC through it.
    @Subcomponent.Builder
    abstract interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Retained scope that outlives activity recreation under Hilt's lifecycle; it creates both
   * ActivityC and ViewModelC, and installs the lifecycle and SavedStateHandle modules so
   * ViewModels can receive those bindings.
   */
  @Subcomponent(
      modules = {
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          DownloadTemplateViewModel_HiltModules.KeyModule.class,
          LanguageViewModel_HiltModules.KeyModule.class,
          ResultViewModel_HiltModules.KeyModule.class,
          SplashViewModel_HiltModules.KeyModule.class,
          TemplateViewModel_HiltModules.KeyModule.class,
          VideoEditorViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Service-scoped child of SingletonC via ServiceCBuilderModule; it implements no service
   * injector interfaces and adds no modules.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          CoroutineScopeModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          NetworkModule.class,
          RepositoryModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements EffectMakerApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Naming ViewModelC under subcomponents is what makes its Builder available in the parent that
   * installs this module, ActivityRetainedC.
   */
  @Module(
      subcomponents = ViewModelC.class
  )
  abstract interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so ActivityC is always created beneath a retained component.
   */
  @Module(
      subcomponents = ActivityC.class
  )
  abstract interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in ActivityC, making every FragmentC a child of an activity component.
   */
  @Module(
      subcomponents = FragmentC.class
  )
  abstract interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC, so ViewC instances have an activity parent and no fragment parent.
   */
  @Module(
      subcomponents = ViewC.class
  )
  abstract interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed only in FragmentC, which ties ViewWithFragmentC to a fragment.
   */
  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  abstract interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed in SingletonC, so each ActivityRetainedC is created from the root.
   */
  @Module(
      subcomponents = ActivityRetainedC.class
  )
  abstract interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in SingletonC, making ServiceC a direct child of the root.
   */
  @Module(
      subcomponents = ServiceC.class
  )
  abstract interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
