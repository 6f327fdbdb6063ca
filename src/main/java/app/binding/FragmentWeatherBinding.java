/*
 * Collects the thirteen required views of the fragment_weather layout into final fields: text
 * views, two RecyclerViews, a SmartRefreshLayout, a LoadingTowDotView and the frame and linear
 * layouts around them. inflate builds the view tree and passes its root to bind, which resolves
 * each id in a fixed order and calls the private constructor only after every lookup has found a
 * view. A missing view aborts with a NullPointerException naming the first absent id, so no caller
 * receives a partly bound instance. getRoot hands back the ConstraintLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.valritix.mediacorelib.R;
import com.valritix.mediacorelib.widget.LoadingTowDotView;

import androidx.viewbinding.ViewBindings;

public final class FragmentWeatherBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView weatherCity;

  @NonNull
  public final TextView weatherCityAir;

  @NonNull
  public final TextView weatherCityArea;

  @NonNull
  public final TextView weatherCityDegree;

  @NonNull
  public final TextView weatherCityDegreeTag;

  /**
   * Field names do not always mirror ids: this one is bound from weather_data_fresh_layout, and
   * from here down the field names drop the weather_ prefix that their ids carry.
   */
  @NonNull
  public final SmartRefreshLayout dataFreshLayout;

  @NonNull
  public final RecyclerView hourRecyclerView;

  @NonNull
  public final TextView hoursTag;

  @NonNull
  public final RecyclerView livingIndexRecyclerView;

  /**
   * The declared type must match the view class in the layout, because the lookup result is cast
   * to it inside bind and a mismatch throws a ClassCastException there.
   */
  @NonNull
  public final LoadingTowDotView loading;

  @NonNull
  public final FrameLayout loadingLayout;

  @NonNull
  public final LinearLayout qxNoneLayout;

  @NonNull
  public final TextView qxReq;

  /**
   * Private, so instances come only from bind; several neighbouring parameters share the TextView
   * or RecyclerView type, so the order must match the call in bind or views would be swapped
   * without a compile error.
   */
  private FragmentWeatherBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView weatherCity, @NonNull TextView weatherCityAir,
      @NonNull TextView weatherCityArea, @NonNull TextView weatherCityDegree,
      @NonNull TextView weatherCityDegreeTag, @NonNull SmartRefreshLayout dataFreshLayout,
      @NonNull RecyclerView hourRecyclerView, @NonNull TextView hoursTag,
      @NonNull RecyclerView livingIndexRecyclerView, @NonNull LoadingTowDotView loading,
      @NonNull FrameLayout loadingLayout, @NonNull LinearLayout qxNoneLayout,
      @NonNull TextView qxReq) {
    this.rootView = rootView;
    this.weatherCity = weatherCity;
    this.weatherCityAir = weatherCityAir;
    this.weatherCityArea = weatherCityArea;
    this.weatherCityDegree = weatherCityDegree;
    this.weatherCityDegreeTag = weatherCityDegreeTag;
    this.dataFreshLayout = dataFreshLayout;
    this.hourRecyclerView = hourRecyclerView;
    this.hoursTag = hoursTag;
    this.livingIndexRecyclerView = livingIndexRecyclerView;
    this.loading = loading;
    this.loadingLayout = loadingLayout;
    this.qxNoneLayout = qxNoneLayout;
    this.qxReq = qxReq;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params for the root but is not attached to here; when attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_weather, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeatherBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the return, leaving id set to the lookup that failed.
    missingId: {
      // Lookups run in field order, so with weather_city and weather_qx_req both absent the
      // message reports weather_city.
      id = R.id.weather_city;
      TextView weatherCity = ViewBindings.findChildViewById(rootView, id);
      if (weatherCity == null) {
        break missingId;
      }

      id = R.id.weather_city_air;
      TextView weatherCityAir = ViewBindings.findChildViewById(rootView, id);
      if (weatherCityAir == null) {
        break missingId;
      }

      id = R.id.weather_city_area;
      TextView weatherCityArea = ViewBindings.findChildViewById(rootView, id);
      if (weatherCityArea == null) {
        break missingId;
      }

      id = R.id.weather_city_degree;
      TextView weatherCityDegree = ViewBindings.findChildViewById(rootView, id);
      if (weatherCityDegree == null) {
        break missingId;
      }

      id = R.id.weather_city_degree_tag;
      TextView weatherCityDegreeTag = ViewBindings.findChildViewById(rootView, id);
      if (weatherCityDegreeTag == null) {
        break missingId;
      }

      id = R.id.weather_data_fresh_layout;
      // As with every lookup here, a different view class under this id in the layout fails with a
      // ClassCastException rather than reaching the null check.
      SmartRefreshLayout dataFreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataFreshLayout == null) {
        break missingId;
      }

      id = R.id.weather_hour_recyclerView;
      RecyclerView hourRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (hourRecyclerView == null) {
        break missingId;
      }

      id = R.id.weather_hours_tag;
      TextView hoursTag = ViewBindings.findChildViewById(rootView, id);
      if (hoursTag == null) {
        break missingId;
      }

      id = R.id.weather_living_index_recyclerView;
      RecyclerView livingIndexRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (livingIndexRecyclerView == null) {
        break missingId;
      }

      id = R.id.weather_loading;
      LoadingTowDotView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.weather_loading_layout;
      FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.weather_qx_none_layout;
      LinearLayout qxNoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (qxNoneLayout == null) {
        break missingId;
      }

      id = R.id.weather_qx_req;
      TextView qxReq = ViewBindings.findChildViewById(rootView, id);
      if (qxReq == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the root is cast to ConstraintLayout
      // only now, so a root of another type fails after all children were found.
      return new FragmentWeatherBinding((ConstraintLayout) rootView, weatherCity, weatherCityAir,
          weatherCityArea, weatherCityDegree, weatherCityDegreeTag, dataFreshLayout,
          hourRecyclerView, hoursTag, livingIndexRecyclerView, loading, loadingLayout, qxNoneLayout,
          qxReq);
    }
    // getResourceName turns the failing id into its full package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
