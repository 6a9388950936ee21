/*
 * Shows one profile card per entry of a shared list of string maps, filling name, age and gender
 * text and loading the "image" value with Glide. Each row's button starts OneToOneActivity,
 * passing that entry's "userKey", "name" and "image" as extras. The list is the caller's own
 * instance, so the caller changes it and must send the matching notify call before the rows
 * update.
 */
package com.galbeto.dateme;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterHome extends RecyclerView.Adapter<AdapterHome.HolderHome>
{
    Context context;
    /**
     * Kept by reference: items MainActivity adds or clears show up here, and getItemCount follows
     * its current size.
     */
    ArrayList<HashMap<String, String>> list;

    public AdapterHome(Context context, ArrayList<HashMap<String, String>> list)
    {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @NotNull
    @Override
    public HolderHome onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType)
    {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new HolderHome(LayoutInflater.from(context).inflate(R.layout.single_home, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull HolderHome holder, int position)
    {
        holder.textView.setText(list.get(position).get("name"));
        Glide.with(context).load(list.get(position).get("image")).into(holder.imageView);
        holder.textViewAge.setText(list.get(position).get("age"));
        holder.textViewGender.setText(list.get(position).get("gender"));
    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }

    public class HolderHome extends RecyclerView.ViewHolder
    {
        ImageView imageView;
        TextView textView;
        TextView textViewAge;
        TextView textViewGender;
        Button button;

        public HolderHome(@NonNull @NotNull View itemView)
        {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            textView = itemView.findViewById(R.id.textView);
            textViewAge = itemView.findViewById(R.id.textView13);
            textViewGender = itemView.findViewById(R.id.textView15);
            button = itemView.findViewById(R.id.button);
            // The listener is set once per holder, while holders are recycled across positions, so
            // it looks up the entry at click time through getLayoutPosition instead of keeping the
            // position it was first bound to.
            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent = new Intent(context, OneToOneActivity.class);
                    intent.putExtra("userKey", list.get(getLayoutPosition()).get("userKey"));
                    intent.putExtra("name", list.get(getLayoutPosition()).get("name"));
                    intent.putExtra("image", list.get(getLayoutPosition()).get("image"));
                    context.startActivity(intent);
                }
            });

        }
    }
}
