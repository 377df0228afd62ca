/*
 * Shows one location on an AMap map, with two text labels filled from the starting intent. The map
 * view is set up in onCreate and then receives onResume, onPause and onDestroy from the matching
 * activity callbacks, as the map view requires. The coordinates arrive as string extras. initData
 * parses them, centres the camera on the point and places a single marker there.
 */
package com.sollefen.flutter_sjbacquirer

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions

class SinglePointMapActivity : AppCompatActivity() {
    var aMap: AMap? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_map)
        // The saved state is passed to the map view before mapView.map is read and before initData
        // uses aMap.
        val mapView: MapView  = findViewById(R.id.map) as MapView
        mapView.onCreate(savedInstanceState)
        aMap = mapView.map
        initView()
       initData()
    }

    override fun onResume() {
        super.onResume()
        (findViewById(R.id.map) as MapView).onResume()
    }

    override fun onPause() {
        super.onPause()
        (findViewById(R.id.map) as MapView).onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        (findViewById(R.id.map) as MapView).onDestroy()
    }
    private fun initView() {
        var backBtn = findViewById(R.id.back) as View
        backBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
               finish()
            }

        })
         // A missing extra gives null, which leaves the text view empty.
         var name = intent.getStringExtra("name")
         var plot = intent.getStringExtra("plot")
        var nameTv:TextView  = findViewById(R.id.name) as TextView
        var plotTv:TextView  = findViewById(R.id.plot) as TextView
        nameTv.setText(name)
        plotTv.setText(plot)

    }
    private fun initData() {
        val latitude = intent.getStringExtra("latitude")
        val longitude =intent.getStringExtra("longitude")
        setfromandtoMarker((latitude ?:"0").toDouble(), (longitude?:"0").toDouble())

    }
    private fun setfromandtoMarker(
        latitude: Double,
        longitude: Double,
    ) {
        if (aMap != null) {
            // Jumps without animation to zoom level 16, centred on the point.
            aMap!!.moveCamera(
                CameraUpdateFactory.newLatLngZoom(latitude?.let {
                    LatLng(
                        it,
                        longitude
                    )
                }, 16f)
            )
        }
        if (aMap != null) {
            // Adds the marker at the same point with the R.mipmap.ico_ydjd_qd image. The camera
            // step and the marker step each check aMap, so a null map skips both without error.
            aMap!!.addMarker(
                MarkerOptions().position(
                    longitude?.let {
                        LatLng(
                            latitude,
                            it
                        )
                    }
                ).icon(
                    BitmapDescriptorFactory.fromResource(
                       R.mipmap.ico_ydjd_qd
                    )
                )
            )

        }
    }
}
