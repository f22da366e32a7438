package des.iletisim.Views
