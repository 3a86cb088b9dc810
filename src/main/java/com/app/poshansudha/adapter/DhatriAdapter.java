/*
 * Shows one row per Dhatri record with its serial number, child name, delivery date and id, and
 * handles taps according to the record's status. A status of "Yes", in any letter case, gets one
 * background colour, and tapping the row only shows a toast. Any other status gets a different
 * colour, and tapping opens DhatriFormActivity with that record's name, id and delivery date.
 */
package com.app.poshansudha.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.poshansudha.DhatriFormActivity;
import com.app.poshansudha.R;
import com.app.poshansudha.models.Dhatri;

import java.util.List;

public class DhatriAdapter extends RecyclerView.Adapter<DhatriAdapter.ViewHolder> {

 /**
  * Views of one row; rLayout is both the coloured background and the tap target.
  */
 public class ViewHolder extends RecyclerView.ViewHolder{
     public RelativeLayout rLayout;
     public TextView textID, textBenName, prasutidate,textHID;

     public ViewHolder(View v) {
         super(v);
         rLayout = (RelativeLayout) v.findViewById(R.id.r_l);
          textID = (TextView) v.findViewById(R.id.id);
         textBenName = (TextView) v.findViewById(R.id.benname);
         prasutidate = (TextView) v.findViewById(R.id.prasutidate);
         textHID=(TextView)v.findViewById(R.id.bID);
     }

 }



    private List<Dhatri> dhatri;
    private Context context;

    public DhatriAdapter(Context context, List<Dhatri> dhatri) {
        this.context = context;
        this.dhatri = dhatri;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.get_ben_dhatri_layout,parent,false);
        return new ViewHolder(v);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Dhatri dhatrilist = dhatri.get(position);
        holder.textID.setText(dhatrilist.get_srNo());
        holder.prasutidate.setText(dhatrilist.get_deliveryDate());
        holder.textBenName.setText(dhatrilist.get_childName());
        holder.textHID.setText(dhatrilist.get_ID());
        // The status is compared with equalsIgnoreCase, so "YES" and "yes" also count. Both
        // branches set the background and the listener, so a recycled row never keeps its previous
        // item's colour or click behaviour.
        if(dhatrilist.get_status().equalsIgnoreCase("Yes")){
            holder.rLayout.setBackgroundColor(Color.parseColor("#B9F28F"));
            holder.rLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context, "ડેટા સબમીટ થઈ ગયેલ છે",Toast.LENGTH_SHORT).show();
                }
            });
        }
        else {
            holder.rLayout.setBackgroundColor(Color.parseColor("#FB5E57"));
                holder.rLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent mIntent = new Intent(context, DhatriFormActivity.class);
                        mIntent.putExtra("beneficiary_name", dhatrilist.get_childName());
                        mIntent.putExtra("beneficiary_id", dhatrilist.get_ID());
                        // Read back from the row's TextView, which this bind has just set from
                        // get_deliveryDate, so it matches the model.
                        mIntent.putExtra("prasutidate", holder.prasutidate.getText().toString());
                        // NEW_TASK lets startActivity work even when the adapter was given a
                        // non-Activity context.
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        view.getContext().startActivity(mIntent);
                    }
                });
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed to the constructor, which is kept by reference.
        return dhatri.size();
    }
}
