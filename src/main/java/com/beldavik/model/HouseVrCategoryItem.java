package com.beldavik.model;

import java.util.List;

/**
 * One category of a hotel's VR scenes. Each entry's vrData is JSON text holding a list of
 * {@link VRItemBean}.
 */
public class HouseVrCategoryItem {
    private List<Vrs> vrs;

    public List<Vrs> getVrs() {
        return vrs;
    }

    public static class Vrs {
        private String vrData;

        public String getVrData() {
            return vrData;
        }
    }

    public static class VRItemBean {
        public VrData scene;
    }

    /**
     * A VR scene as the VR grid shows it.
     */
    public static class VrData {
        public String title;
    }
}
