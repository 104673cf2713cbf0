// Stands in for the maker's EasyBLE library (cn.wandersnail.ble): packet size and write type of a write request.
package cn.wandersnail.ble;

public class WriteOptions {
    final int packageSize;
    final int writeType;

    private WriteOptions(Builder b) {
        packageSize = b.packageSize;
        writeType = b.writeType;
    }

    public static class Builder {
        private int packageSize = 20;
        private int writeType;

        public Builder setPackageSize(int packageSize) {
            this.packageSize = packageSize;
            return this;
        }

        /** 0 keeps the characteristic's own write type. */
        public Builder setWriteType(int writeType) {
            this.writeType = writeType;
            return this;
        }

        public WriteOptions build() {
            return new WriteOptions(this);
        }
    }
}
