/*
 * Builds the header of a prescription detail screen by inflating a layout into this LinearLayout,
 * filling its info rows from a PrescriptionDetailRes and showing the doctor's stamp as an image.
 * The constructor inflates the layout, looks up the child views and then calls setData. setData
 * fills the text rows, hides the card number row when there is no card number, and decodes a
 * Base64 stamp into a bitmap tilted by 15 degrees. The tilted bitmap is kept in a field so that
 * recycleDocNameBitmap can free it once the header is no longer shown.
 */
package com.wellebex.prescription.a1.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.bridge.view.CustomDetailInfoView;
import com.wellebex.netbus.a1.response.prescription.PrescriptionDetailRes;

public class PrescriptionDetailHeaderView extends LinearLayout{

    /**
     * Holds the tilted stamp bitmap that setData builds, so that recycleDocNameBitmap can reach
     * it; each successful setData call replaces the reference.
     */
    private Bitmap detailDocNameBitmap;

    private CustomDetailInfoView detailTvPatient;
    private CustomDetailInfoView detailCardNumView;
    private CustomDetailInfoView detailSexView;
    private CustomDetailInfoView detailAgeView;
    private CustomDetailInfoView detailDateView;
    private CustomDetailInfoView detailOfficeView;
    private CustomDetailInfoView detailDiagnosisView;
    private ImageView detailDocNameImage;

    public PrescriptionDetailHeaderView(Context context,PrescriptionDetailRes prescriptionDetailRes){
        super(context);
        init(context,prescriptionDetailRes);
    }

    /**
     * Inflating with this as the root attaches the layout's children to this view, so the
     * findViewById calls below find them; setData must run after these lookups because it writes
     * through these fields.
     */
    private void init(Context context,PrescriptionDetailRes prescriptionDetailRes){
        LayoutInflater.from(context).inflate(R.layout.wellebex_headerview_prescription_detail_a1, this);
        detailTvPatient = (CustomDetailInfoView)findViewById(R.id.detailTvPatient);
        detailCardNumView = (CustomDetailInfoView)findViewById(R.id.detailCardNumView);
        detailSexView = (CustomDetailInfoView)findViewById(R.id.detailSexView);
        detailAgeView = (CustomDetailInfoView)findViewById(R.id.detailAgeView);
        detailDateView = (CustomDetailInfoView)findViewById(R.id.detailDateView);
        detailOfficeView = (CustomDetailInfoView)findViewById(R.id.detailOfficeView);
        detailDiagnosisView = (CustomDetailInfoView)findViewById(R.id.detailDiagnosisView);
        detailDocNameImage = (ImageView) findViewById(R.id.detailDocNameImage);
        setData(prescriptionDetailRes);
    }

    public void setData(PrescriptionDetailRes prescriptionDetailRes){
        detailTvPatient.setContentText(prescriptionDetailRes.getPatName());
        String patCardNo = prescriptionDetailRes.getPatCardNo();
        // TextUtils.isEmpty is true for both null and "", so the card row is hidden in either
        // case; the else branch sets VISIBLE so that a later setData call with a card number shows
        // the row again.
        if(TextUtils.isEmpty(patCardNo)){
            detailCardNumView.setVisibility(View.GONE);
        }else{
            detailCardNumView.setVisibility(View.VISIBLE);
            detailCardNumView.setContentText(patCardNo);
        }

        detailSexView.setContentText(prescriptionDetailRes.getPatGender());
        detailAgeView.setContentText(String.valueOf(prescriptionDetailRes.getPatAge()));
        // The creation time is shown exactly as String.valueOf renders it; no date formatting
        // happens here.
        detailDateView.setContentText(String.valueOf(prescriptionDetailRes.getCreateTime()));
        detailOfficeView.setContentText(prescriptionDetailRes.getDepName());
        detailDiagnosisView.setContentText(prescriptionDetailRes.getDiagnosis());
        // A null or malformed Base64 string makes decode throw, and bytes that BitmapFactory
        // cannot read make it return null, so getWidth throws; both are caught and logged, and the
        // image view keeps its previous content.
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(prescriptionDetailRes.getDocDigitalStamp(),Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
            Matrix matrix = new Matrix();
            // Rotating by 15 degrees in createBitmap gives a result sized to the rotated bounds,
            // so the output is larger than the source stamp; the true flag turns on filtering for
            // smoother edges.
            matrix.postRotate(15);

            detailDocNameBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            detailDocNameImage.setImageBitmap(detailDocNameBitmap);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 释放医生签名图片的资源
     */
    public void recycleDocNameBitmap(){
        // The isRecycled check prevents a second recycle; the image view still holds this bitmap
        // afterwards, so this should be called only once the header is off screen.
        if(detailDocNameBitmap != null && detailDocNameBitmap.isRecycled() == false){
            detailDocNameBitmap.recycle();
        }
    }
}
