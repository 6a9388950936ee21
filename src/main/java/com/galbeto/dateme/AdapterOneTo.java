/*
 * Shows chat messages from a list of string maps, placing each "msg" on the right when its
 * "sender" equals WorkSpace.currentUser and on the left otherwise. Each row holds both TextViews
 * and hides the unused one with GONE so it takes no space.
 */
package com.galbeto.dateme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterOneTo extends RecyclerView.Adapter<AdapterOneTo.HolderOneTo>
{
    Context context;
    ArrayList<HashMap<String, String>> list;

    public AdapterOneTo(Context context, ArrayList<HashMap<String, String>> list)
    {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @NotNull
    @Override
    public HolderOneTo onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType)
    {
        return new HolderOneTo(LayoutInflater.from(context).inflate(R.layout.single_one_to, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull HolderOneTo holder, int position)
    {
        // For example, with currentUser "u1", an entry whose sender is "u1" shows on the right,
        // and any other sender shows on the left.
        if (list.get(position).get("sender").equals(WorkSpace.currentUser))
        {
            // Both branches set both visibilities because a recycled holder may still show the
            // other side from its last message.
            holder.textViewRight.setVisibility(View.VISIBLE);
            holder.textViewRight.setText(list.get(position).get("msg"));
            holder.textViewLeft.setVisibility(View.GONE);
        }
        else
        {
            holder.textViewLeft.setVisibility(View.VISIBLE);
            holder.textViewLeft.setText(list.get(position).get("msg"));
            holder.textViewRight.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }

    public class HolderOneTo extends RecyclerView.ViewHolder
    {
        TextView textViewLeft;
        TextView textViewRight;

        public HolderOneTo(@NonNull @NotNull View itemView)
        {
            super(itemView);
            // textView3 is the left bubble, textView4 the right.
            textViewLeft = itemView.findViewById(R.id.textView3);
            textViewRight = itemView.findViewById(R.id.textView4);
        }
    }
}
