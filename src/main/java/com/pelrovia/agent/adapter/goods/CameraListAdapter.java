/*
 * Shows camera names in a RecyclerView, one clickable text view per name. A parallel states list
 * decides each row's look: state 1 gives the selected background and its text colour, and any
 * other state gives the plain background. Clicks are passed to an optional listener as the row
 * position.
 */
package com.pelrovia.agent.adapter.goods;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrovia.agent.R;

import java.util.List;

public class CameraListAdapter extends RecyclerView.Adapter<CameraListAdapter.CameraHolder> {

  private Context context;
  private List<String> names;
  private List<Integer> states;
  private OnItemClicklistener listener;

  public CameraListAdapter(Context context, List<String> names, List<Integer> states) {
    this.context = context;
    this.names = names;
    this.states = states;
  }

  @Override
  public CameraHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(context).inflate(R.layout.item_list_video_camera, null, false);
    return new CameraHolder(view);
  }

  @Override
  public void onBindViewHolder(CameraHolder holder, final int position) {
    holder.tvCamera.setText(names.get(position));
    holder.tvCamera.setTextColor(Color.parseColor("#4EA6FD"));
    // The listener field is read when the click happens, so a listener set after binding still
    // receives clicks; the position passed is the one captured when the row was bound.
    holder.tvCamera.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (listener != null) {

          listener.onItemClick(position);
        }
      }
    });
    // states must hold at least as many entries as names, since both are indexed with the same
    // position.
    if (states.get(position) == 1) {
      holder.tvCamera.setBackgroundResource(R.drawable.ic_camera_text_bg_selected);
      holder.tvCamera.setTextColor(Color.parseColor("#F5A623"));
    } else {
      holder.tvCamera.setBackgroundResource(R.drawable.ic_camera_text_bg);
      holder.tvCamera.setTextColor(Color.parseColor("#4EA6FD"));
    }
  }

  @Override
  public int getItemCount() {
    // A null names list gives an empty list instead of failing.
    if (names == null) {
      return 0;
    } else {
      return names.size();
    }
  }

  public void setOnItemClickListener(OnItemClicklistener listener) {
    this.listener = listener;
  }

  /**
   * item点击
   */
  public interface OnItemClicklistener {
    void onItemClick(int position);
  }

  static class CameraHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_caeraitem_camera)
    TextView tvCamera;

    public CameraHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(CameraHolder.this, itemView);
    }
  }
}
