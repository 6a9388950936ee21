/*
 * Shows one row per conversation from a list of string maps that the caller keeps and changes.
 * Each row shows the name, the last message, an unread badge, a clock time, an avatar and an arrow
 * for the last message's direction. The adapter keeps the caller's list object itself, so
 * ChatListActivity's later inserts and removals show up once it sends the matching notify calls. A
 * row tap resets that row's "count" to "0" in the shared map and redraws the row. It then opens
 * OneToOneActivity with the row's userKey, name and image.
 */
package com.galbeto.dateme.chatList;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galbeto.dateme.OneToOneActivity;
import com.galbeto.dateme.R;
import com.galbeto.dateme.WorkSpace;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each map must hold non-null "count" and "sender" strings, because binding calls equals on both;
 * "name", "msg", "time" and "image" may be absent.
 */
public class AdapterChatList extends RecyclerView.Adapter<AdapterChatList.HolderChatList>{
    Context context;
    ArrayList<HashMap<String,String>> list;
    public AdapterChatList(Context context, ArrayList<HashMap<String, String>> list) {
        this.context=context;
        this.list=list;
    }
    @NonNull
    @Override
    public HolderChatList onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.single_chat_list,parent,false);

        return new HolderChatList(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderChatList holder, int position) {
        holder.textViewName.setText(list.get(position).get("name"));
        holder.textViewMsg.setText(list.get(position).get("msg"));

        // The badge is hidden only for the exact string "0"; any other value, for example "3", is
        // shown as the badge text.
        if (list.get(position).get("count").equals("0")){
            holder.textViewCount.setVisibility(View.GONE);
        }else {
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.textViewCount.setText(list.get(position).get("count"));
        }
        // Characters 11 to 18 of the time string (Date.toString()) are its HH:mm:ss, so a non-null
        // time must be at least 19 characters long.
        if (list.get(position).get("time")!=null){
            holder.textViewTime.setText(list.get(position).get("time").substring(11,19));
        }
        // Glide loads the "image" string asynchronously into the round avatar, so the picture can
        // appear after the row is already on screen.
        Glide.with(context).load(list.get(position).get("image")).into(holder.circleImageView);
        // Shows the up arrow when the user sent the row's last message (its sender equals
        // WorkSpace.currentUser) and the down arrow otherwise; sender must not be null.
        if (list.get(position).get("sender").equals(WorkSpace.currentUser)){
            holder.imageViewType.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
        }else {
            holder.imageViewType.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once per holder, so binding only sets their values.
     */
    public class HolderChatList extends RecyclerView.ViewHolder {
        CircleImageView circleImageView;
        TextView textViewName,textViewMsg,textViewTime,textViewCount;
        ImageView imageViewType;
        ConstraintLayout constraintLayout;
        public HolderChatList(@NonNull View itemView) {
            super(itemView);
            circleImageView=itemView.findViewById(R.id.circleImageView4);
            textViewName=itemView.findViewById(R.id.textView7);
            textViewMsg=itemView.findViewById(R.id.textView8);
            textViewTime=itemView.findViewById(R.id.textView9);
            textViewCount=itemView.findViewById(R.id.textView10);
            imageViewType=itemView.findViewById(R.id.imageView4);
            constraintLayout=itemView.findViewById(R.id.sdasdsa);
            // The listener is attached once per holder, but getLayoutPosition is read at click
            // time, so a recycled holder acts on the row it currently shows.
            constraintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String,String> hashMap =list.get(getLayoutPosition());
                    // The map is the same object the list holds, so put changes the entry in
                    // place; notifyItemChanged then rebinds the row and the "0" hides its badge.
                    hashMap.put("count","0");
                    list.set(getLayoutPosition(),hashMap );
                    notifyItemChanged(getLayoutPosition());

                    // The extras are read after the count reset, from the same row the tap hit.
                    Intent intent = new Intent(context,OneToOneActivity.class);
                    intent.putExtra("userKey",list.get(getLayoutPosition()).get("userKey"));
                    intent.putExtra("name",list.get(getLayoutPosition()).get("name"));
                    intent.putExtra("image",list.get(getLayoutPosition()).get("image"));
                    context.startActivity(intent);

                }
            });
        }
    }
}
