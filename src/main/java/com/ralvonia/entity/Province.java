/*
 * One province with its cities, each city holding its district names. The class has only getters,
 * so its fields must be set by direct field access and stay null if never set.
 */
package com.ralvonia.entity;

import java.util.List;

/**
 * assets/province.json 中的一个省：名称与所辖城市，每个城市带其区县名称
 */
public class Province {
    private String name;
    private List<City> city;

    public String getName() {
        return name;
    }

    public List<City> getCity() {
        return city;
    }

    public static class City {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
